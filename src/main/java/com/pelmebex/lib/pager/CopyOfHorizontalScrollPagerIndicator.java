/*
 * Shows one dot ImageView per pager page and marks the current page with the selected drawable.
 * notifyScrollPagerChanged rebuilds the dot row in place. The stored IScrollPager lets a tapped
 * dot ask the pager for its page.
 */
package com.pelmebex.lib.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CopyOfHorizontalScrollPagerIndicator extends LinearLayout implements IScrollPagerIndicator{
	

	private Drawable indicatorNormal;
	private Drawable indicatorSelected;
	private int itemWidth;
	private int itemHeight;
	private float itemMargin;
	private IScrollPager scrollPager;

	public CopyOfHorizontalScrollPagerIndicator(Context context) {
		this(context,null);
	}
	public CopyOfHorizontalScrollPagerIndicator(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public CopyOfHorizontalScrollPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs on every attach and hands this indicator to ScollPagerIndicatorAutoBinder.
		new ScollPagerIndicatorAutoBinder().bindScrollPagerWithIndicator(CopyOfHorizontalScrollPagerIndicator.this);
	}

	@Override
	public boolean notifyScrollPagerChanged(int currentIndex, int count) {
		// A count of 0 is accepted, so that all existing dots are removed.
		if(count < 0 || (count > 0 && (currentIndex < 0 || currentIndex >= count))){
			// Rejects a negative count. For a non-empty pager it also rejects an index outside 0
			// to count-1.
			return false;
		}
		//Clean Old View
		int cout=getChildCount()-count;
		// Trims surplus dots from the end so the existing ones are reused. Example: with 5 dots
		// and a count of 3, dots 3 and 4 are removed.
		if(cout > 0){
			removeViews(count, cout);
		}
		//Fill New View
		for (int i = 0 ; i < count ; i ++){
			// getChildAt returns null past the existing children, which triggers creating a dot.
			// Existing children are cast as ImageViews.
			ImageView imageView = (ImageView) getChildAt(i);
			if(imageView==null){
				imageView = new ImageView(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
				params.gravity = Gravity.CENTER;
				// Only the gaps between dots get itemMargin, so the first dot sits flush.
				params.leftMargin = i == 0 ? 0 : (int) itemMargin;
				addView(imageView, params);
			}
			imageView.setImageDrawable(currentIndex == i ? indicatorSelected : indicatorNormal);
		}
		return true;
	}


	@Override
	public void bindScrollPagerCallback(IScrollPager scrollPager) {
		this.scrollPager = scrollPager;
	}
	@Override
	public boolean setIndicatorDrawable(Drawable normal, Drawable selected) {
		return false;
	}
	
    private View.OnClickListener onClickListener  =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(scrollPager!=null){
				// The tapped dot's child index is used directly as the page position.
				scrollPager.scrollToPosition(indexOfChild(v));
			}
		}
	};
}
