/*
 * A row of ImageView dots, one per page, with the dot for the current page drawn with the selected
 * drawable. A pager pushes its position and page count into notifyScrollPagerChanged, which trims
 * surplus dots, creates missing ones and repaints all of them. Tapping a dot calls the bound
 * pager's scrollToPosition with that dot's index. On attach, an auto binder is asked to connect
 * this view to a pager.
 */
package com.pelmebex.lib.pager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmebex.lib.debug.Debug;

public class ScrollPagerIndicator extends LinearLayout implements
		IScrollPagerIndicator {
	private int current;
	private int count;
	private IScrollPager scrollPager;
	private Drawable indicatorNormal;
	private Drawable indicatorSelected;

	public Drawable getNormalDrawable() {
		return indicatorNormal;
	}

	public Drawable getSelectedDrawable() {
		return indicatorSelected;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (scrollPager != null) {
				// Dots are added in order starting at index 0, so a dot's index in this layout
				// equals its page index.
				scrollPager.scrollToPosition(indexOfChild(v));
			}
		}
	};

	public void setItemMargin(float itemMargin) {
		this.itemMargin = itemMargin;
	}

	private float itemMargin = 5;
	private int itemWidth = LayoutParams.WRAP_CONTENT;
	private int itemHeight = LayoutParams.WRAP_CONTENT;
	private LinearLayout.LayoutParams params = new LayoutParams(itemWidth,
			itemHeight);

	public ScrollPagerIndicator(Context context) {
		this(context, null);
	}

	public ScrollPagerIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		params.gravity = Gravity.CENTER;
		// Both drawables are still unset at this point, so this call returns false and nothing is
		// drawn until drawables are supplied.
		setIndicatorDrawable(getNormalDrawable(), getSelectedDrawable());

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		new ScollPagerIndicatorAutoBinder()
				.bindScrollPagerWithIndicator(this);
	}

	/**
	 * Rejects a negative count or a current index outside the range 0 to count-1. For example,
	 * current 3 with count 3 fails, while a count of 0 is accepted with any current value.
	 */
	@Override
	public boolean notifyScrollPagerChanged(int current, int count) {
		// A count of 0 is accepted, so that all existing dots are removed.
		if (count < 0 || (count > 0 && (current < 0 || current >= count))) {
			Debug.D(getClass(), "refresh indictor failed.current="
					+ current + " count=" + count);
			return false;
		}

		this.current = current;
		this.count = count;

		int childCount = getChildCount();
		// Surplus dots are removed from the end. removeViewsInLayout does not request a layout
		// pass by itself.
		if (childCount > count) {
			// 减少child数量
			removeViewsInLayout(count, childCount - count);

		}

		for (int i = 0; i < count; i++) {
			// Existing dots are reused. getChildAt returns null past the last child, and that is
			// where a new dot is created.
			ImageView child = (ImageView) getChildAt(i);
			if (child == null) {
				child = new ImageView(getContext());
				child.setOnClickListener(onClickListener);
				LinearLayout.LayoutParams itemParams = new LayoutParams(
						params.width, params.height);
				itemParams.gravity = params.gravity;
				// Only dots after the first get a left margin, so the spacing falls between dots.
				// The margin is read when a dot is created, so setItemMargin affects only dots
				// added later.
				itemParams.leftMargin = i == 0 ? 0 : (int) itemMargin;
				addView(child, itemParams);
			}
			// With current 1 and count 3, dot 1 gets the selected drawable and dots 0 and 2 get
			// the normal one.
			child.setImageDrawable(current == i ? indicatorSelected
					: indicatorNormal);
		}
		return true;
	}

	public boolean setIndicatorDrawable(int normal, int selected) {
		Resources r = getResources();
		return setIndicatorDrawable(r.getDrawable(normal),
				r.getDrawable(selected));
	}

	@Override
	public boolean setIndicatorDrawable(Drawable normal, Drawable selected) {
		if (normal == null || selected == null) {
			return false;
		}

		this.indicatorNormal = normal;
		this.indicatorSelected = selected;

		// Existing dots are repainted with the new drawables, using the last accepted position and
		// count.
		notifyScrollPagerChanged(current, count);
		return true;
	}

	@Override
	public void bindScrollPagerCallback(IScrollPager scrollPager) {
		this.scrollPager = scrollPager;
	}

}
