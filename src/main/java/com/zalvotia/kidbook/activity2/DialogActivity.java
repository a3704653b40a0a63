/*
 * Shows a list of image paths full-screen in a ViewPager, starting at a given index. Callers
 * launch it with startActivityForResult and pass the paths and the start position as extras.
 * onCreate sizes the window, wires the back icon and the page listener, then builds the adapter.
 * imagePoistion follows the selected page, so deleteImage removes the entry being shown. The back
 * icon, the back key and the adapter's finish callback all end the screen through setToResult.
 */
package com.zalvotia.kidbook.activity2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.MyDialogPagerAdapter;
import com.zalvotia.kidbook.common.BaseActivity;

import java.util.ArrayList;

public class DialogActivity extends BaseActivity implements View.OnClickListener{
    private static final String IMAGE_LIST = "imageList";
    private static final String IMAGE_POSITON = "imgPostion";
    private ViewPager mImageViewPager;
    private MyDialogPagerAdapter adapter;
    private int imagePoistion;
    /**
     * Replaced by the intent's list in initData; the empty list only holds until then.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();

    public static void startActivityForResult(int requestCode, Activity activity, ArrayList<String> postsImagePaths, int position) {
        Intent intent = new Intent(activity, DialogActivity.class);
        intent.putStringArrayListExtra(IMAGE_LIST,postsImagePaths);
        intent.putExtra(IMAGE_POSITON,position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        // Stretches the window to the full screen, whatever size the layout or theme would give
        // it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initViewAndListener();
        initData();
    }

    private void initViewAndListener() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        mImageViewPager = (ViewPager) findViewById(R.id.imgviewpager);
        ivBack.setOnClickListener(this);

        mImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept current so deleteImage removes the page the user is looking at.
                imagePoistion = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        imgPaths = getIntent().getStringArrayListExtra(IMAGE_LIST);
        imagePoistion = getIntent().getIntExtra(IMAGE_POSITON, 0);

        // Drops the "add" entry so it does not appear as a page; remove(Object) removes only the
        // first such entry.
        if (imgPaths.contains("add")) {
            imgPaths.remove("add");
        }
        adapter = new MyDialogPagerAdapter(this, imgPaths);
        adapter.setOnFinishListener(new MyDialogPagerAdapter.onFinishListener() {
            @Override
            public void finish() {
                setToResult();
            }
        });
        mImageViewPager.setAdapter(adapter);
        // Opens on the page the caller asked for; ViewPager clamps an index that falls outside the
        // list.
        mImageViewPager.setCurrentItem(imagePoistion);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setToResult();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation, then deletes the currently shown image.
     */
    private void deleteImage() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_delete)
                .setTitle(R.string.delete)
                .setMessage(getText(R.string.deleteinfo))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes by index at the current page. Deleting the last image closes the
                        // screen; otherwise the adapter refreshes to drop that page.
                        imgPaths.remove(imagePoistion);
                        if(imgPaths.size()==0){
                            setToResult();
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // Runs setToResult, then still passes the key on to the default handling.
            setToResult();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Only finishes the activity. No setResult call is made, so the caller receives
     * RESULT_CANCELED.
     */
    private void setToResult(){
        finish();
    }
}
