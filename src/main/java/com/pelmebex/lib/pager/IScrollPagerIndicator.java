package com.pelmebex.lib.pager;

import android.graphics.drawable.Drawable;

/**
 * Lets a page indicator receive its pager, its dot drawables, and index and count updates.
 */
public interface IScrollPagerIndicator {
		void bindScrollPagerCallback(IScrollPager scrollPager);
		boolean setIndicatorDrawable(Drawable indicatorNomal,Drawable indicatorSelected);
		boolean notifyScrollPagerChanged(int index,int count);
}
