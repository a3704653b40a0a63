/*
 * Backs a ViewPager with one ImageView per path in the caller's list. Each page is built on
 * demand, loaded through Glide with the activity, added to the container and returned as its own
 * key, then removed when the pager destroys it. The list is stored as the reference the caller
 * passed, so changes the caller makes show up once the pager is told the data changed.
 */
package com.zalvotia.kidbook.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages of full-screen images (paths or URLs); a tap on an image reports finish.
 */
public class MyDialogPagerAdapter extends PagerAdapter {
    private final Activity mActivity;
    private final ArrayList<String> mImagePaths;
    /**
     * The listener is read at tap time, so one set after pages exist still takes effect; while it
     * is null, taps do nothing.
     */
    private onFinishListener mOnFinishListener;

    public MyDialogPagerAdapter(Activity activity, ArrayList<String> imagePaths) {
        mActivity = activity;
        mImagePaths = imagePaths;
    }

    public void setOnFinishListener(onFinishListener listener) {
        mOnFinishListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        return mImagePaths == null ? 0 : mImagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mActivity).load(mImagePaths.get(position)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFinishListener != null) {
                    mOnFinishListener.finish();
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after an image is removed.
        return POSITION_NONE;
    }

    public interface onFinishListener {
        void finish();
    }
}
