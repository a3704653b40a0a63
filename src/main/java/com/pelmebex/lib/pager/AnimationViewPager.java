/*
 * Pages through its child views one at a time. A page change comes from a horizontal fling or from
 * a direct position request. Every touch goes first to a GestureDetector, whose fling callback
 * picks a direction, applies that direction's loaded animation pair and calls showPrevious or
 * showNext. Those overrides, scrollToPosition, indicator binding and child add or remove events
 * all call nofityPagerPositionChanged, so a bound indicator gets the displayed index and child
 * count however the page changes.
 */
package com.pelmebex.lib.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.pelmebex.lib.debug.Debug;

public class AnimationViewPager extends ViewFlipper implements IScrollPager,ViewGroup.OnHierarchyChangeListener {
	
	private GestureDetector	detector;
	/**
	 * Minimum horizontal travel in pixels for a fling. The velocity threshold of 0 only rejects a
	 * fling with no horizontal speed.
	 */
	private static final int	FLING_MIN_DISTANCE	= 50;
	private static final int	FLING_MIN_VELOCITY	= 0;
	private GestureDetector.OnGestureListener gestureListener	= new GestureDetector.OnGestureListener() {
		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Positive x means the finger moved right. Example: down at 400 and up at 200 gives
			// -200, which is past 50, so the next screen is shown unless the last child is
			// displayed.
			float x = e2.getX() - e1.getX();
			if (Math.abs(velocityX) > FLING_MIN_VELOCITY && Math.abs(x) > FLING_MIN_DISTANCE) {
				// previous screen
				if (x > 0 && AnimationViewPager.this.getDisplayedChild() != 0) {
					// The animations are swapped only when both of the pair loaded. Otherwise the
					// flipper keeps the in and out animations it already has.
					if (animRightIn != null && animRightOut != null) {
						setInAnimation(animRightIn);
						setOutAnimation(animRightOut);
					}
					AnimationViewPager.this.showPrevious();
				}
				// next screen
				else if (x < 0 && AnimationViewPager.this.getDisplayedChild() != AnimationViewPager.this.getChildCount() - 1) {
					if (animLeftIn != null && animLeftOut != null) {
						setInAnimation(animLeftIn);
						setOutAnimation(animLeftOut);
					}
					AnimationViewPager.this.showNext();
				}
				// The fling counts as handled even at the first or last child, where no page
				// changes.
				return true;
			}
			return false;
		}
	};
	private IScrollPagerIndicator indicator;
	private Animation	animLeftIn;
	private Animation	animLeftOut;
	private Animation	animRightIn;
	private Animation	animRightOut;
	public AnimationViewPager(Context context) {
		this(context,null);
	}
	public AnimationViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		// Keeps the indicator's count current as children change. A later external
		// setOnHierarchyChangeListener call would replace this listener.
		this.setOnHierarchyChangeListener(this);
	    detector = new GestureDetector(getContext(), gestureListener);
	    // setOnClickListener makes the view clickable, so it keeps receiving a gesture's events
	    // even when no child consumes them.
	    this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
	    });
	}
	
    
	/**
	 * 设置动画
	 * 
	 * @param inresPrevious 下一页的进入动画资源
	 * @param outresPrevious 下一页的退出动画资源
	 * @param inresNext 上一页的进入动画资源
	 * @param outresNext 上一页的退出动画资源
	 * @return 设置是否成功
	 */
	protected boolean setAnimation(int inresPrevious, int outresPrevious,int inresNext,int outresNext) {
		// Loading fails on an unknown resource id. On any failure all four animations are reset to
		// null, so a half-loaded set is never applied.
		try {
			Context context=getContext();
			animLeftIn = AnimationUtils.loadAnimation(context, inresPrevious);
			animLeftOut = AnimationUtils.loadAnimation(context, outresPrevious);
			animRightIn = AnimationUtils.loadAnimation(context, inresNext);
			animRightOut = AnimationUtils.loadAnimation(context, outresNext);
			return true;
		} catch (Exception e) {
			animLeftIn =null;
			animLeftOut =null;
			animRightIn =null;
			animRightOut =null;
			Debug.W(getClass(), "Faild to set anim to ViewPager. e="+e.toString());
			e.printStackTrace();
		}
		return false;
	}

    public void showNext() {
		super.showNext();
		nofityPagerPositionChanged();
	}
    
    public void showPrevious() {
    	super.showPrevious();
    	nofityPagerPositionChanged();
	}
    
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// The detector sees every event before the children do, so flings are caught even over
    	// children that consume touches. Its result is ignored and normal dispatch always follows.
    	detector.onTouchEvent(ev);
	    return super.dispatchTouchEvent(ev);
    };

	@Override
	public boolean scrollToPosition(int position) {
		int cout=getChildCount();
		// Returns false for an empty pager, an out-of-range position or the page already shown.
		// Example: with 3 children, position 3 changes nothing.
		if(cout>0&&position>=0&&position<cout){
			if(getDisplayedChild()!=position){
				setDisplayedChild(position);
				nofityPagerPositionChanged();
				return true;
			}
		}
		return false;
	}

	@Override
	public void bindScrollIndicator(IScrollPagerIndicator indicator) {
		this.indicator  	=indicator;
		// Pushes the current state at once, so a newly bound indicator doesn't wait for the next
		// page change.
		nofityPagerPositionChanged();
	}


	private void nofityPagerPositionChanged() {
		if(this.indicator!=null){
			this.indicator.notifyScrollPagerChanged(getDisplayedChild(), getChildCount());
		}
	}
	@Override
	public void onChildViewAdded(View parent, View child) {
		nofityPagerPositionChanged();
	}
	@Override
	public void onChildViewRemoved(View parent, View child) {
		nofityPagerPositionChanged();
	}

	public int getPageCount() {
		return getChildCount();
	}

}
