/*
 * Shows a list of views as a looping banner, advancing one page every delayMillis through a
 * Handler message. The page list is treated as padded. When scrolling settles on page 0 it jumps
 * without animation to size-2, and when it settles on the last page it jumps to page 1. The jumps
 * therefore assume the outer views repeat the inner ends. Each scroll callback restarts the timer,
 * so a drag or an automatic move always gets a full delay before the next advance. mCurrentItem is
 * shared by the selection listener, the handler and setCurrentItem. setViewList must run before
 * rotation can start.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvotia.kidbook.R;

import java.util.List;

public class BannerViewPager extends FrameLayout {

    private static final int ROTATION_WHAT = 0;
    private List<View> mViewList;
    private ViewPager vp_banner;
    private BannerPagerAdapter mBannerPagerAdapter;
    /**
     * A value of zero or less turns auto-rotation off, since resetBanner then posts nothing. A
     * change only takes effect at the next resetBanner.
     */
    private int delayMillis = 5000;//默认轮播时间5S
    private int mCurrentItem;
    private BannerPageTransformer mBannerPageTransformer;

    private BannerViewPager.OnChildClickListener mOnChildClickListener;

    public void setCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
        vp_banner.setCurrentItem(mCurrentItem);
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setOnChildClickListener(BannerViewPager.OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

    public interface OnChildClickListener {
        void onChildClick(int position);
    }

    /**
     * Attribute 0 is a horizontal margin for the inner pager, defaulting to 0. Attribute 1 is the
     * minimum page scale, defaulting to 1, which means pages never shrink.
     */
    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);
        int vpMargin = (int) typedArray.getDimension(0, 0);
        float vpScale = typedArray.getFloat(1, 1);
        typedArray.recycle();
        View.inflate(context, R.layout.banner_view_pager, this);
        vp_banner = (ViewPager) findViewById(R.id.vp_banner);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vp_banner.getLayoutParams();
        layoutParams.setMargins(vpMargin, 0, vpMargin, 0);
        vp_banner.setLayoutParams(layoutParams);// 重新定义子控件的layoutParams,设置margin值
        // Keeps mCurrentItem in step with user swipes, so the next automatic advance continues
        // from the page the user chose.
        vp_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBannerPageTransformer = new BannerPageTransformer(vpScale);
        vp_banner.setPageTransformer(false, mBannerPageTransformer);

    }

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Null or empty lists are ignored and the previous pages stay. Click listeners report the
     * index in this list, padding pages included.
     */
    public void setViewList(List<View> viewList) {
        if (viewList == null || viewList.size() == 0)//如果集合为空
        {
            return;
        }
        this.mViewList = viewList;
        for (int i = 0; i < mViewList.size(); i++) {
            View view = viewList.get(i);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onChildClick(index);
                    }
                }
            });
        }
        mBannerPagerAdapter = new BannerPagerAdapter();
        vp_banner.setAdapter(mBannerPagerAdapter);
        // Registered alongside the listener added in the constructor, not replacing it. This one
        // handles the wrap-around jumps and timer resets.
        vp_banner.setOnPageChangeListener(new BannerOnPageChangeListener());
        // Starts on page 1, the first page after the leading padding page.
        mCurrentItem = 1;
        vp_banner.setCurrentItem(mCurrentItem);
        resetBanner();
    }

    /**
     * Shrinks only the height of pages as they move away from center. With min 0.8, position 0.1
     * gives 0.9 and position 0.5 gives 0.5, which is raised to 0.8. Pages beyond one width away
     * get exactly the minimum.
     */
    class BannerPageTransformer implements ViewPager.PageTransformer {

        private float min_scaleX;

        @Override
        public void transformPage(View page, float position) {
            if (position < -1) {
                page.setScaleY(min_scaleX);
            } else if (position <= 1) {
                float scaleFactor = 1 - Math.abs(position);
                page.setScaleY(Math.max(min_scaleX, scaleFactor));
            } else {
                page.setScaleY(min_scaleX);
            }
        }

        public BannerPageTransformer(float min_scale) {
            min_scaleX = min_scale;
        }
    }

    /**
     * Hands out the caller's own view instances, so each view is shown in at most one page and
     * identity comparison is enough to match pages.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An offset of exactly zero means the pager has come to rest on position.
            if (positionOffset == 0.0) {
                //滚到首尾页时无动画跳转到对应页面，实现循环轮播
                if (position == 0) {
                    vp_banner.setCurrentItem(mViewList.size() - 2, false);
                } else if (position == mViewList.size() - 1) {
                    vp_banner.setCurrentItem(1, false);
                }
            }
            resetBanner();
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    //重置发消息的时间
    public void resetBanner() {
        // The null check guards against calls made before the field initializer has run. Removing
        // the pending message first keeps at most one rotation queued.
        if (mBannerHandler != null && delayMillis > 0) {//避免发送创建以及非法循环的消息
            mBannerHandler.removeMessages(ROTATION_WHAT);
            mBannerHandler.sendEmptyMessageDelayed(ROTATION_WHAT, delayMillis);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the view.
     */
    private Handler mBannerHandler = new BannerHandler();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBannerPagerAdapter != null) {
            resetBanner();
        }
    }

    /**
     * Dropping the pending message stops rotation while the view is off screen. onAttachedToWindow
     * restarts it.
     */
    @Override
    protected void onDetachedFromWindow() {
        mBannerHandler.removeMessages(ROTATION_WHAT);
        super.onDetachedFromWindow();
    }

    /**
     * Messages are only posted after setViewList has created the adapter, so getCount is safe
     * here. With 5 pages, advancing from item 4 gives 5, which equals the count and wraps to 1.
     * Page 4 then settles, and the scroll listener turns it into page 1 as well.
     */
    class BannerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ROTATION_WHAT) {
                mCurrentItem++;
                if (mCurrentItem == mBannerPagerAdapter.getCount()) {
                    mCurrentItem = 1;
                }
                vp_banner.setCurrentItem(mCurrentItem);
            }
        }
    }

}
