/*
 * Wraps a ViewPager, inflated from banner_view_pager, that pages through a caller-supplied list of
 * views. A margin read from the BannerViewPager styleable is applied to the pager's left and right
 * sides. A page-change listener keeps mCurrentItem in step with swipes, and the default
 * transformer shifts pages sideways. setViewList routes each child's click to OnChildClickListener
 * with that child's index. It then installs an adapter that serves the list's views directly. The
 * listener is read at click time, so it may be set before or after setViewList.
 */
package com.zalvotia.kidbook.view.GameBanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvotia.kidbook.R;

import java.util.List;

public class GameBannerViewPager extends FrameLayout {
    private ViewPager vp_banner;
    private List<View> mViewList;
    private BannerPagerAdapter mBannerPagerAdapter;
    private int mCurrentItem;
    private OnChildClickListener mOnChildClickListener;

    /**
     * mCurrentItem is written by setCurrentItem, by onPageSelected and by the clamp in
     * setViewList, so it also reflects user swipes.
     */
    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Can be called before setViewList: the value is stored, then clamped and applied when the
     * list arrives.
     */
    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        vp_banner.setCurrentItem(currentItem);
    }

    public GameBannerViewPager(Context context) {
        this(context, null);
    }

    public GameBannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameBannerViewPager(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //配置自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);
        // Index 0 of the styleable holds the page margin, defaulting to 0 when the attribute is
        // absent.
        float mPageMargin = typedArray.getDimension(0, 0);
        typedArray.getFloat(1, 1f);
        typedArray.recycle();


        View view = View.inflate(context, R.layout.banner_view_pager, this);

        vp_banner = (ViewPager) view.findViewById(R.id.vp_banner);
        // Here LayoutParams means FrameLayout.LayoutParams, so the cast holds only while the
        // ViewPager's parent in the inflated layout is a FrameLayout.
        LayoutParams lp = (LayoutParams) vp_banner.getLayoutParams();
        lp.setMargins((int) mPageMargin, 0, (int) mPageMargin, 0);
        vp_banner.setLayoutParams(lp);

        vp_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps getCurrentItem accurate after the user swipes, not just after
                // setCurrentItem.
                mCurrentItem = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Moves each page against its offset by 35 px per page: the next page (position 1) is
        // drawn 35 px to the left and the previous one (position -1) 35 px to the right, pulling
        // the neighbours toward the centre.
        vp_banner.setPageTransformer(true, new ViewPager.PageTransformer() {

            public void transformPage(View page, float position) {

                page.setTranslationX(-35 * position);
            }
        });

    }

    /**
     * Installs a transformer with an empty body, so later scrolls no longer move pages sideways.
     */
    public void canclePageTransformer() {
        vp_banner.setPageTransformer(true, new ViewPager.PageTransformer() {

            public void transformPage(View page, float position) {

            }
        });
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

    /**
     * A null or empty list is ignored, so the previous list and adapter stay in place.
     */
    public void setViewList(List<View> viewList) {
        if (viewList == null || viewList.size() == 0) {
            return;
        }
        mViewList = viewList;
        //把点击事件通过回调接口传给调用者
        for (int i = 0; i < mViewList.size(); i++) {
            // Each listener captures its own index, so the callback reports the clicked view's
            // position in the list.
            final int finalI = i;
            mViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onChildClick(finalI);
                    }
                }
            });
        }

        //当前位置超出范围时显示最后一张
        if (mCurrentItem >= mViewList.size()) {
            // For example, a stored item of 5 with 3 views becomes 2.
            mCurrentItem = mViewList.size() - 1;
        }
        // A fresh adapter is created on every call. The adapter reads mViewList live, so the list
        // must not change size without a new setViewList call.
        mBannerPagerAdapter = new BannerPagerAdapter();
        vp_banner.setAdapter(mBannerPagerAdapter);
        vp_banner.setCurrentItem(mCurrentItem);

    }

    //边距缩放
    class BannerPageTransformer implements ViewPager.PageTransformer {
        private float min_scaleX;

        public BannerPageTransformer(float min_scaleX) {
            this.min_scaleX = min_scaleX;
        }

        /**
         * Only the vertical scale changes. Inside [-1, 1] it is 1 - |position|, floored at
         * min_scaleX: with min 0.8, position 0.1 gives 0.9 and position 0.5 gives 0.8. Pages
         * beyond one page away take min_scaleX.
         */
        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                view.setScaleY(min_scaleX);
            } else if (position <= 1) {
                //图片缩放的比例大于最小缩放比
                view.setScaleY(Math.max(min_scaleX, 1 - Math.abs(position)));
            } else {
                view.setScaleY(min_scaleX);
            }
        }
    }

    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The supplied views are the pages themselves. A view can have only one parent, so
            // each page is added here and must be removed in destroyItem before it can be shown
            // again.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);// 删除页卡
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }

    public interface OnChildClickListener {
        void onChildClick(int pos);
    }

    private static final int ROTATION_WHAT = 0;


}
