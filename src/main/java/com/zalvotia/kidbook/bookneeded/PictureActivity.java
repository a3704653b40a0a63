/*
 * Lists JPEG and PNG images from the device's external media store, newest modified first, in
 * pages of up to PAGENUM rows, shows them as a four-column grid of thumbnails and lets the user
 * tick up to nine. Each query runs on a background executor and hands the finished list to the
 * adapter on the UI thread. selectedList mirrors each bean's selected flag, and the click listener
 * and onStart keep the two in step along with the right-hand button's label and enabled state. The
 * right-hand button passes the chosen file paths to UpLoadActivity.
 */
package com.zalvotia.kidbook.bookneeded;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.BaseRefreshAdapter;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.utils.LogUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ThreadUtil;
import com.zalvotia.kidbook.utils.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows per page: for adapter page p the query skips (p - 1) * 128 rows, so page 3 starts at
     * row 256.
     */
    private static final int PAGENUM = 128;
    private ImageView iv_back;
    private TextView tv_right;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView rv_picture;
    private PictureAdapter mAdapter;
    /**
     * Beans the user has ticked, in tick order; that order becomes the order of the paths sent to
     * UpLoadActivity.
     */
    private ArrayList<PictureBean> selectedList = new ArrayList<PictureBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.fl_titlebar));
        StatusBarUtil.setLightMode(this);
        initView();
        // Loads the first page; mAdapter must already exist here because getData reads its page
        // number.
        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears every selection each time the screen becomes visible again, such as on return
        // from UpLoadActivity, so a new pick starts with the button disabled; skipped while the
        // adapter is still empty.
        if (mAdapter.getData().size() > 0) {
            tv_right.setEnabled(false);
            tv_right.setText("完成");
            selectedList.clear();
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                mAdapter.getItem(i).setSelected(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        refresh_layout = findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new PictureOnRefreshLoadMoreListener());
        rv_picture = (RecyclerView) findViewById(R.id.rv_picture);
        // Four columns; convert relies on this to treat positions 0 to 3 as the top row.
        rv_picture.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new PictureAdapter(refresh_layout);
        mAdapter.setOnItemClickListener(new PictureOnItemClickListener());
        rv_picture.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                tv_rightClick();
                break;
        }
    }

    /**
     * Collects the selected beans' paths in selection order and passes them under the extra key
     * pathList, which UpLoadActivity reads back as a serializable ArrayList.
     */
    private void tv_rightClick() {
        ArrayList<String> pathList = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            pathList.add(selectedList.get(i).getPath());
        }
        Intent intent = new Intent(mContext, UpLoadActivity.class);
        intent.putExtra("pathList", pathList);
        startActivity(intent);
    }

    class PictureOnRefreshLoadMoreListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {

        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Each pull-up runs another query; getData reads the page number from the adapter when
            // the background task runs.
            getData();
        }
    }

    private void getData() {
        ThreadUtil.getsExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME};
                // Pages are numbered from 1, so page 1 gives offset 0.
                int startNum = (mAdapter.getPage() - 1) * PAGENUM;
                // The limit offset,count clause is appended to the sort-order argument because
                // this query call has no separate paging parameter; only rows whose MIME type is
                // JPEG or PNG match.
                Cursor cursor = getContentResolver().query(mImageUri, columns,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, "date_modified desc limit " + startNum + "," + PAGENUM);
                final List<PictureBean> temp = new ArrayList<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // Bytes are turned into whole kilobytes by integer division, so a
                        // 1500-byte file records 1.
                        int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) / 1024;
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // Loads the store's small thumbnail for the row id, one blocking call per
                        // row on this background thread; the full image is not decoded here.
                        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id,
                                MediaStore.Images.Thumbnails.MINI_KIND, options);
                        temp.add(new PictureBean(path, size, title, bitmap));
                        LogUtils.d(getClass().getSimpleName(), "地址:" + path);
                    }
                    // Reached only when the query returned a cursor; a null cursor posts nothing
                    // and leaves the adapter unchanged.
                    cursor.close();
                    LogUtils.d(getClass().getSimpleName(), "一共:" + temp.size());
                    // Adapter data may only change on the UI thread, so the finished list is
                    // posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setNewData(temp);
                        }
                    });
                }
            }
        });
    }

    class PictureAdapter extends BaseRefreshAdapter<PictureBean, BaseViewHolder> {

        public PictureAdapter(SmartRefreshLayout refresh_layout) {
            super(R.layout.picture_item, refresh_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, PictureBean item) {
            // Items in the first grid row get 48dp top padding instead of 1.5dp, leaving space
            // above the first row.
            if (helper.getAdapterPosition() < 4) {
                helper.itemView.setPadding(UIUtils.dip2px(PictureActivity.this, 1), UIUtils.dip2px(PictureActivity.this, 48), UIUtils.dip2px(PictureActivity.this, 1), UIUtils.dip2px(PictureActivity.this, 1.5F));
            } else {
                helper.itemView.setPadding(UIUtils.dip2px(PictureActivity.this, 1), UIUtils.dip2px(PictureActivity.this, 1.5F), UIUtils.dip2px(PictureActivity.this, 1), UIUtils.dip2px(PictureActivity.this, 1.5F));
            }
            helper.setImageBitmap(R.id.iv_pic, item.getBitmap());
            ImageView iv_check = helper.getView(R.id.iv_check);
            iv_check.setSelected(item.isSelected());
            // Plays a 0.7 to 1.2 to 1 scale pop on both axes over 500 ms whenever a selected item
            // is bound, which includes the rebind after notifyItemChanged for the tapped cell.
            if (iv_check.isSelected()) {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_check, "scaleX",
                        0.7f, 1.2f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_check, "scaleY",
                        0.7f, 1.2f, 1f);
                animatorSet.setDuration(500);
                animatorSet.play(scaleX).with(scaleY); // 二者同时执行
                animatorSet.start();
            }
        }
    }

    class PictureOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
            // Selecting a tenth picture is refused with a toast and returns before the button or
            // cell is refreshed; tapping an already selected picture deselects it.
            PictureBean pictureBean = (PictureBean) adapter.getItem(position);
            if (!pictureBean.isSelected()) {
                if (selectedList.size() < 9) {
                    pictureBean.setSelected(true);
                    selectedList.add(pictureBean);
                } else {
                    PostToast.show("最多选择9张图片");
                    return;
                }
            } else {
                pictureBean.setSelected(false);
                // Removes the bean added on the earlier tap; the list holds the adapter's own
                // instances.
                selectedList.remove(pictureBean);
            }
            // The label carries the count, so three picks give 完成(3); with none the button is
            // disabled and the plain label restored.
            if (selectedList.size() == 0) {
                tv_right.setEnabled(false);
                tv_right.setText("完成");
            } else {
                tv_right.setEnabled(true);
                tv_right.setText("完成(" + selectedList.size() + ")");
            }
            // Only the tapped cell is rebound, which also starts the check-mark animation in
            // convert when it is now selected.
            adapter.notifyItemChanged(position);
        }
    }
}
