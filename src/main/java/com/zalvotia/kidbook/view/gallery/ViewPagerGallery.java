/*
 * ViewPager that shows one image per URL. Each page is a full-size ImageView loaded through
 * GlideFactory, using the same placeholder drawable while loading and on error. The adapter is
 * attached in the constructor and reads mImgUrls directly, so the page count follows that list.
 */
package com.zalvotia.kidbook.view.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.glide.GlideFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘本图片画廊：每页一张图片
 */
public class ViewPagerGallery extends ViewPager {
    /**
     * Holds the pager's own list; setImgUrls replaces its contents, and a null argument leaves it
     * empty.
     */
    private final List<String> mImgUrls = new ArrayList<>();

    public ViewPagerGallery(Context context) {
        this(context, null);
    }

    public ViewPagerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new GalleryAdapter());
    }

    public void setImgUrls(List<String> imgUrls) {
        mImgUrls.clear();
        if (imgUrls != null) {
            mImgUrls.addAll(imgUrls);
        }
    }

    class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideFactory.setPlaceAndErr(container.getContext(), mImgUrls.get(position),
                    R.drawable.placeholder_360_266, R.drawable.placeholder_360_266, imageView);
            // The page has to be added to the container here; the pager only keeps the returned
            // object.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page when the adapter reports
            // a data change, so replaced URLs are loaded again.
            return POSITION_NONE;
        }
    }
}
