/*
 * Lays its children out in a row along the paging axis as full-size pages separated by pageMargin,
 * and pages by moving its own scroll offset. onInterceptTouchEvent watches a touch until it passes
 * the touch slop along that axis. onTouchEvent then drags the content, damping the drag past
 * either end. On release it either springs back from overscroll or snaps one page through a
 * Scroller driven by computeScroll. The bound indicator is told the page index whenever the offset
 * lands exactly on a page start. An optional IPagerAnimation gets the centre and neighbour pages
 * at touch-down, in-page offsets while dragging, and an end call on release or cancel.
 */
package com.pelmebex.lib.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.pelmebex.lib.debug.Debug;

public class CopyOfMerlinScrollPager extends ViewGroup implements IScrollPager {

	/**
	 * While mTouchState is not DEFALUT, onInterceptTouchEvent claims every move event.
	 */
	public static final int TOUCH_STATE_DEFALUT 	= 0;
	public static final int TOUCH_STATE_SROLLING 	= 1;
	public static final int TOUCH_STATE_FLING	=	2;

	/**
	 * The far edge of the laid-out pages, recomputed in every onLayout and used for the overscroll
	 * checks.
	 */
	private int 			pagerWidth;
	private int 			pagerHeight;
	private int 			mLastMontionX;
	private int 			mLastMontionY ;
	private Scroller 		mScroller;
	private int 			mTouchState 	= 0;
	private int 			mTouchSlop 		= 0;
	private boolean 		isHorizontalScroll = true;
	private int 			downX;
	private int 			downY;
	/**
	 * The page the gesture started from, and after release the page being snapped to.
	 */
	private int 			current;
	private VelocityTracker mVelocityTracker;
	private int pageMargin =0;
	/**
	 * True from touch-down until the tap timeout passes. A release while it is still true performs
	 * a click.
	 */
	private boolean isTaped =false;
	private Runnable tapCheckRunnable =new Runnable() {
		@Override
		public void run() {
			isTaped =false;
		}
	};
	/**
	 * Registered with the superclass in the constructor. It forwards to the listener that callers
	 * store through the overridden setOnHierarchyChangeListener.
	 */
	private OnHierarchyChangeListener innerOnHierarchyChangeListener =new OnHierarchyChangeListener() {
		@Override
		public void onChildViewRemoved(View parent, View child) {
			if(mOnHierarchyChangeListener!=null){
				mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
			}
		}
		
		@Override
		public void onChildViewAdded(View parent, View child) {
			if(mOnHierarchyChangeListener!=null){
				mOnHierarchyChangeListener.onChildViewAdded(parent, child);
			}
		}
	};
	private OnHierarchyChangeListener mOnHierarchyChangeListener;
	private IScrollPagerIndicator indicator;
	
	
	
	
	public CopyOfMerlinScrollPager(Context context) {
		this(context, null);
	}
	public CopyOfMerlinScrollPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public CopyOfMerlinScrollPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnHierarchyChangeListener(innerOnHierarchyChangeListener);
		mScroller 		= new Scroller(getContext());
		mTouchSlop 		= ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	@Override
	public void setOnHierarchyChangeListener
			(OnHierarchyChangeListener listener) {
		this.mOnHierarchyChangeListener =listener;
	}
	private IPagerAnimation iPagerAnimation;
	
	public void setPagerAnimation(IPagerAnimation iPagerAnimation){
		this.iPagerAnimation =iPagerAnimation;
	}
	public interface IPagerAnimation{
		void preparedPagerAnimation(View mCenterChild, View PreviousChild, View NextChild);
		void processPagerAnimation(int pagerWidth,int pagerHeitht,int scrollX, int scrollY);
		void endPagerAnimation();
	}

	@Override
	public void scrollBy(int x, int y) {
		// Past either end, each move is cut to a third for resistance. Example: dragging 30 px
		// further before the first page scrolls only 10 px.
		if(isHorizontalScroll&&(getScrollX()<0||getScrollX()+getWidth()>pagerWidth)){
			super.scrollBy(x/3, y);
		}else if(!isHorizontalScroll&&(getScrollY()<0||getScrollY()+getHeight()>pagerHeight)){
			super.scrollBy(x, y/3);
		}else{
			super.scrollBy(x, y);
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Reports only exact page starts. Example: with width 1000 and margin 20, offset 2040
		// reports page 2.
		int currentPage = isScrollArrived(l, t);
		if((currentPage>=0)&&(l==0||l!=oldl)&&(t==0||t!=oldt)){
			notifyPagerPositionChanged(currentPage);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_DEFALUT)) {
			return true;
		}
		int x =(int) ev.getX();
		int y =(int) ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Recorded here as well because if a child consumes the down event, onTouchEvent never
			// sees it, and a later drag still needs this start point.
			mLastMontionX = x;
			mLastMontionY = y;
			downX			=x;
			downY			=y;
			// A touch during a snap animation stops the page where it is.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				mScroller.forceFinished(true);
			}
			mTouchState = TOUCH_STATE_DEFALUT;
			current			= 	measureCenterPageIndex();
			if(iPagerAnimation!=null){
				int currentPageIndex =measureCenterPageIndex();
				// The getChildAt override returns null out of range, so the previous view is null
				// on the first page and the next view is null on the last page.
				iPagerAnimation.preparedPagerAnimation(
						getChildAt(currentPageIndex) , 
						getChildAt((currentPageIndex)<=0?-1:currentPageIndex-1) ,
						getChildAt((currentPageIndex)<getChildCount()?currentPageIndex+1:-1));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			//once the move exceeds the touch slop in the paging direction,
			//intercept the event and scroll by self
			int xDiff = Math.abs(mLastMontionX - x);
			int yDiff = Math.abs(mLastMontionY - y);
			// Only movement past the slop along the paging direction starts a drag.
			if (isHorizontalScroll ? xDiff > mTouchSlop : yDiff > mTouchSlop) {
				mTouchState = TOUCH_STATE_SROLLING;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_DEFALUT;
			break;

		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_DEFALUT;
			break;
		}
		// Returning true takes the gesture from the children, which receive a cancel. Later events
		// go to onTouchEvent.
		return mTouchState != TOUCH_STATE_DEFALUT;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isTaped =true;
			postDelayed(tapCheckRunnable, ViewConfiguration.getTapTimeout());
			mLastMontionX 	=(int) event.getX();
			mLastMontionY 	=(int) event.getY();
			downX			=(mLastMontionX);
			downY	=(mLastMontionY);
			current			= 	measureCenterPageIndex();
			break;
		case MotionEvent.ACTION_MOVE:
			int movedX =(int) (mLastMontionX-event.getX());
			int movedY =(int) (mLastMontionY-event.getY());
			scrollBy(isHorizontalScroll?movedX:0,isHorizontalScroll?0:movedY);
			mLastMontionY 	= (int) event.getY();
			mLastMontionX 	= (int) event.getX();
			if(iPagerAnimation!=null){
				int width 	= getWidth();
				int height 	= getHeight();
				// Passes the offset within the current page stride. Example: width 1000, margin 20
				// and scroll 1530 give 510.
				int scrollX 	= getScrollX()%(pageMargin+width);
				int scrollY 	= getScrollY()%(pageMargin+height);
				iPagerAnimation.processPagerAnimation(width, height, scrollX, scrollY);
			}
			break;
		case MotionEvent.ACTION_UP:
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				// A release past either end springs back to the edge instead of changing page.
				if(checkIsBroad()){//If have not Scroll to menu
					actionUP();
				}else{
					int scrolledX =	getScrollX();
					// Any movement over 10 px moves exactly one page, and a positive value means
					// the next page. Example: down at 800 and up at 300 gives 500, so current
					// becomes current + 1 unless that is past the last page.
					final int   offsetX =(int)(downX-event.getX());
					final int   offsetY =(int)	event.getY()	;
					Debug.D(getClass()," ACT**********ON_UP ="+offsetX+" current="+current+" downX=" + downX+" "+event.getX());
					if(Math.abs(offsetX)>10){
						int childCount = super.getChildCount();
						for (int i = 0; i < childCount; i++) {
							Debug.D(getClass(), "AAAAAAAAA  " + i + " " + getChildAt(i));
						}
						int next = -1;
						if (offsetX > 0  && (next = current + 1) < getChildCount()) {
							current = next;
						} else if (offsetX <0 && (next = current - 1) >= 0){
							current = next;
						}
						Debug.D(getClass()," ACTION_UP "+ "333 vdsrsfs ="+current+" scrolledX="+scrolledX);
					}	
					Debug.D(getClass()," ****************** "+current);
					// Also runs after short movements, which snaps back to the starting page.
					scrollToPage(current);
				}
				mTouchState = TOUCH_STATE_DEFALUT;	
				if(isTaped){
					performClick();
				}
				if(iPagerAnimation!=null){
					iPagerAnimation.endPagerAnimation();
				}
			break;

		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_DEFALUT;
			if(iPagerAnimation!=null){
				iPagerAnimation.endPagerAnimation();
			}
			break;
		}
		// Always claims the event so the rest of the gesture keeps arriving here.
		return true;
	}
	/**
	 * Rounds to the nearest page: whole strides scrolled, plus one when more than half the view
	 * extent into the next stride. Example: width 1000, margin 20 and scroll 1600 give page 1 with
	 * remainder 580, which is above 500, so page 2. A zero stride returns 0.
	 */
	private int measureCenterPageIndex() {
		int scrollX		=	getScrollX();
		int scrollY		=	getScrollY();
		int current =0;
		if(isHorizontalScroll){
			int pageWidth =getWidth()+pageMargin;
			if(pageWidth==0){
				return 0;
			}
			current		= 	scrollX/pageWidth;
			int shif =scrollX%pageWidth;
			if(shif>getWidth()/2){
				current++;
			}
		}else{
			int pageHeight =getHeight()+pageMargin;
			if(pageHeight==0){
				return 0;
			}
			current		= 	scrollY/pageHeight;
			int shif =scrollY%pageHeight;
			if(shif>getHeight()/2){
				current++;
			}
		}
		return current;
	}
	
	/**
	 * Animates over 700 ms to the page start, and computeScroll advances it. Example: page 2 with
	 * width 1000 and margin 20 targets 2040, a move of 440 from scroll 1600.
	 */
	public boolean scrollToPage(int current) {
		if(current<0||current >= getChildCount()){
			return false;
		}
		int dst = indexPageStartPosition(current);
		if(dst>=0){
			int x=isHorizontalScroll?(dst-getScrollX()):getScrollX();
			int y=isHorizontalScroll?getScrollY():(dst-getScrollY());
			int duration =700;
			mScroller.startScroll(getScrollX(), getScrollY(), x, y, duration);
			invalidate();
		}
		return true;
	}
	
	/**
	 * Returns the page index when the offset sits exactly on a page start, otherwise -1.
	 */
	private int isScrollArrived(int x ,int y){
		int PageSize =-1;
		if(isHorizontalScroll){
			if(x%(getWidth()+pageMargin)==0){
				PageSize=x/(getWidth()+pageMargin);
			}
		}else{
			if(y%(getHeight()+pageMargin)==0){
				PageSize=y/(getHeight()+pageMargin);
			}
		}
		return PageSize;
	}
	
	private int indexPageStartPosition(int current) {
		if(current<0||current >= getChildCount()){
			return -1;
		}
		return isHorizontalScroll?current*(getWidth()+pageMargin):current*(getHeight()+pageMargin);
	}
	@Override
	public View getChildAt(int position) {
		return  (position>=0&&position <getChildCount())?super.getChildAt(position):null;
	}
	
	/**
	 * A negative offset, or content narrower than the view, returns to 0. Passing the far end
	 * scrolls back by the overshoot. Example: pagerWidth 3040, width 1000 and scroll 2100 move
	 * back 60 to 2040.
	 */
	private void actionUP(){
		if(isHorizontalScroll){
			if(getScrollX()<0||getWidth()>pagerWidth){
				mScroller.startScroll(getScrollX(), 0,-getScrollX(), 0);
			}else if(getScrollX()+getWidth()>pagerWidth){
			    mScroller.startScroll(getScrollX(), 0, -(getScrollX()+getWidth()-pagerWidth),0);
			}
		}else {
			if(getScrollY()<0||getHeight()>pagerHeight){
				mScroller.startScroll(0, getScrollY(),0 ,-getScrollY());
			}else if(getScrollY()+getHeight()>pagerHeight){
				mScroller.startScroll(0, getScrollY(), 0,-(getScrollY()+getHeight()-pagerHeight));
			}
		}
		postInvalidate();
	}
	
	/**
	 * True when the offset is before the first page or the view's far edge is past pagerWidth.
	 */
	private boolean checkIsBroad(){
		if(isHorizontalScroll){
			if(getScrollX()<0||getScrollX()+getWidth()>pagerWidth){
				return true;
			}
		}else {
			if(getScrollY()<0||getScrollY()+getHeight()>pagerHeight){
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		final int paddingLeft 	= getPaddingLeft();
		int paddingTop 		= getPaddingTop();
		// Tracks the next page start. Each visible child gets the parent's full size, and GONE
		// children take no slot. Example: width 1000 and margin 20 place three pages at 0, 1020
		// and 2040.
		int scrollX 			= paddingLeft;
		int scrollY 			= paddingTop;
		pagerWidth 		= scrollX;
		pagerHeight 	= scrollY;
		int left 				= scrollX;
		int top 				= scrollY;
		int parentWidth 		= r - l;
		int parentHeight 		= b - t;
		for (int i = 0; i < childCount; i++) {
			View view 			= getChildAt(i);
			if (view.getVisibility() != View.GONE) {
				left 			= scrollX;
				top 			= scrollY;
				int right 		= parentWidth + scrollX;
				int bottom 		= parentHeight + scrollY;
				view.layout(left, top, right, bottom);
				if (isHorizontalScroll) {
					scrollX 		= right+pageMargin;
				} else {
					scrollY 		= bottom+pageMargin;
				}
			}
		}
		// Drops the trailing margin, so the three pages above give 3040.
		pagerWidth 	= (scrollX - pageMargin);
		pagerHeight 	= (scrollY - pageMargin);
	}

	@Override
	public void computeScroll() {
		// Applies the Scroller position on the paging axis only and redraws until the animation
		// finishes. Each scrollTo passes through onScrollChanged, which reports the page on
		// arrival.
		if (mScroller.computeScrollOffset()) {
			scrollTo(isHorizontalScroll?mScroller.getCurrX():getScrollX(), isHorizontalScroll?getScrollY():mScroller.getCurrY());
			postInvalidate();
		}
	}
	
	@Override
	public void bindScrollIndicator(IScrollPagerIndicator indicator) {
		this.indicator  	=indicator;
		notifyPagerPositionChanged();
	}

	public void notifyPagerPositionChanged() {
		notifyPagerPositionChanged(measureCenterPageIndex());
	}
	private void notifyPagerPositionChanged(int currentIndex) {
		int count=getPageCount();
		// Indices at or beyond the page count are not reported.
		if(indicator!=null&&currentIndex<count){
			Debug.D(getClass(), " currentIndex= "+currentIndex+" count="+count);
			indicator.notifyScrollPagerChanged(currentIndex,count);
		}
	}
	@Override
	public boolean scrollToPosition(int position) {
		return scrollToPage(position);
	}

	public int getPageCount() {
		return getChildCount();
	}
	public void setPageMargin(int pageMargin) {
		this.pageMargin	=pageMargin;
		// Schedules a layout pass, which gives the page offsets the new margin.
		requestLayout();
	}
}
