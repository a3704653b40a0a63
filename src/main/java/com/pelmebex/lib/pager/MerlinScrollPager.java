package com.pelmebex.lib.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.pelmebex.lib.click.ClickSpeeder;

/**
 * Pager that lays each visible child out at the full size of this view, one after another along a
 * single axis with pageMargin between them. Dragging moves the scroll offset, and lifting the
 * finger snaps to a page with mScroller.
 */
public class MerlinScrollPager  extends ViewGroup implements IScrollPager
{
	private ClickSpeeder mSpeeder=new ClickSpeeder();

	/**
	 * TOUCH STATE: initial
	 */
	public final static int TOUCH_STATE_DEFALUT=0;
	/**
	 * TOUCH STATE: scrolling
	 */
	public final static int TOUCH_STATE_SROLLING=1;
	/**
	 * TOUCH STATE: flinging
	 */
	public final static int TOUCH_STATE_FLING=2;
	
	
	
	
	private int mTouchState=0;
	private int mTouchSlop=0;
	private int mLastMontionX;
	private int mLastMontionY;
	/**
	 * horizontal or vertical scroll mode
	 * <br/>
	 * if true we scroll with horizontal mode,otherwise we use vertical mode
	 */
	private boolean isHorizontalScroll=true;
	/**
	 * margin between the pagers
	 */
	private int pageMargin=0;
	
	private int pagerWidth;
	
	private int pagerHeight;
	
	private int current;
	
	
	private int downX;
	private int downY;

	
	
	/**
	 * control the scroller
	 */
	private Scroller mScroller;
	
	
	/**
	 * check the scroller finished
	 */
	private Runnable checkFinished=new Runnable() {
		
		// Snaps to whichever page is nearest the center. It is handed to mSpeeder with a 500 ms
		// value on every scroll change.
		@Override
		public void run() {
			
			int current=getCurrent();
			scrollToPage( current);
		}
	};	
	
	public MerlinScrollPager(Context context) {
		this(context, null);
	}
	
	private IPagerAnimation iPagerAnimation;
	
	public MerlinScrollPager(Context context,AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}
	
	public MerlinScrollPager(Context context,AttributeSet attributeSet,int defStyle) {
		super(context, attributeSet, defStyle);
		mScroller=new Scroller(getContext());
		
		mTouchSlop=ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		// The `listener` field initializer has already run here, so the internal listener is the
		// one that reaches super.
		setOnHierarchyChangeListener(listener);
	}
	
	
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener)
	{
		// A null listener is ignored. Any listener other than the internal one is kept in
		// listener2 and called from the internal one, so indicator updates keep firing.
		if(listener!=null)
		{
			if(listener==this.listener)
			{
				super.setOnHierarchyChangeListener(listener);
			}
			else {
				this.listener2=listener;
			}
		}
	}
	/**
	 * animation need to be processed by the scrollPager
	 * @param animation
	 */
	public void setPagerAnimation(IPagerAnimation animation)
	{
		iPagerAnimation=animation;
	}
	
	
	
	/**
	 * make the pager has edge animation
	 */
	@Override
	public void scrollBy(int x, int y) {
		
		
		// Past either end only a third of the drag is applied, which gives edge resistance. For
		// example, a 30 px drag moves 10 px.
		if(isHorizontalScroll&&(getScrollX()<0||getScrollX()+getWidth()>pagerWidth))
		{
			super.scrollBy(x/3, y);
		}
		else if(!isHorizontalScroll&&(getScrollY()<0||(getScrollY()+getHeight()>pagerHeight)))
		{
			super.scrollBy(x, y/3);
		}
		else {
			super.scrollBy(x, y);
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// Returns a page index only when the offset lies exactly on a page stride, and -1
		// otherwise.
		int result=isScrollArrived(l, t);
		
		if(result>=0)
		{
			if((l==0||l!=oldl)&&(t==0||t!=oldt))
			{
				nofityPagerPositionChanged(result, getChildCount());
			}
		}
		
		/*
		 * check the scroller is finished or not periodically
		 */
		this.mSpeeder.perfer(checkFinished, 500,true);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width=widthMeasureSpec;
		int height=heightMeasureSpec;
		
		this.setMeasuredDimension(width, height);
		// The second pass measures children with EXACTLY, so every page is sized to the pager
		// itself.
		this.measureChildren(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.EXACTLY));
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		int action=ev.getAction();
		if(action==MotionEvent.ACTION_MOVE)
		{
			// Once scrolling has started, every later move is intercepted without checking the
			// slop again.
			if(mTouchState!=TOUCH_STATE_DEFALUT)
			{
				return true;
			}
		}
		final int x=(int) ev.getX();
		final int y=(int) ev.getY();
		
		switch(action)
		{
		case MotionEvent.ACTION_DOWN:
			mLastMontionX=x;
			mLastMontionY=y;
			
			downX=x;
			downY=y;
			// A new touch stops any running snap, so the finger takes over at the current offset.
			if(!mScroller.isFinished()) 
			{
				mScroller.abortAnimation();
				mScroller.forceFinished(true);
			}
			
			mTouchState=TOUCH_STATE_DEFALUT;
			this.current=measureCenterPageIndex();
			
			//prepare for the pager animation
			if(iPagerAnimation!=null)
			{
				int centerPageIndex=measureCenterPageIndex();
				// getChildAt returns null for out-of-range indexes, so on the first or last page
				// the missing neighbour is passed as null.
				iPagerAnimation.preparedPagerAnimation(getChildAt(centerPageIndex), getChildAt(centerPageIndex<=0?-1:centerPageIndex-1), getChildAt(centerPageIndex<getChildCount()?centerPageIndex+1:-1));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState=TOUCH_STATE_DEFALUT;
			break;
		case MotionEvent.ACTION_MOVE:
			int offsetX=Math.abs(mLastMontionX-x);
			int offsetY=Math.abs(mLastMontionY-y);
	
			// Only movement beyond the slop along the scrolled axis starts scrolling, so drags
			// across it stay with the children.
			if(isHorizontalScroll?offsetX>mTouchSlop:offsetY>mTouchSlop)
			{
				mTouchState=TOUCH_STATE_SROLLING;
			}
			break;
		}
		
		// Returning true takes the rest of the gesture away from the children.
		return mTouchState!=TOUCH_STATE_DEFALUT?true:false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(mVelocityTracker==null)
		{
			mVelocityTracker=VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		
		int action=event.getAction();
		switch(action)
		{
		case MotionEvent.ACTION_DOWN:
			// isTaped stays true until the tap timeout, so an UP before that counts as a click.
			isTaped=true;
			postDelayed(tapCheckRunnable, ViewConfiguration.getTapTimeout());
			
			
			
			mLastMontionX=(int) event.getX();
			mLastMontionY=(int) event.getY();		
			this.downX=mLastMontionX;
			this.downY=mLastMontionY;
			
			// The page under the center at touch down. UP moves at most one page away from it.
			this.current=measureCenterPageIndex();
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchState=TOUCH_STATE_DEFALUT;
			
			if(iPagerAnimation!=null)
			{
				iPagerAnimation.endPagerAnimation();
			}
			actionUP();
			break;
		case MotionEvent.ACTION_UP:
			
			int xVelocity=0;			
			
			mVelocityTracker.computeCurrentVelocity(1000);
			//to check the pager is broad or not,
			//if it is broad,we need to snap it in the edge
			if(checkIsBroad())
			{
				actionUP();
			}
			else {
				// Despite its name, this is the horizontal drag distance in pixels since down, and
				// it is positive when the finger moved left.
				xVelocity=(int) (downX - event.getX());
				
				// A drag longer than 10 px advances one page, kept within 0 and childCount-1. A
				// shorter drag snaps back to the page held in current.
				if (Math.abs(xVelocity) > 10) {
					int pageCount = getChildCount();
					if (xVelocity > 0 && (current + 1) < pageCount) {
						current++;

					} else if (xVelocity < 0 && (current - 1) >= 0) {
						current--;
					} else if (current >= pageCount) {
						current = measureCenterPageIndex();
					}
				}

				scrollToPage(current);
			}
			
			
			mTouchState=TOUCH_STATE_DEFALUT;
			if(isTaped)
			{
				this.performClick();
			}
			if(iPagerAnimation!=null)
			{
				iPagerAnimation.endPagerAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE: 
			int deltaX=(int) (mLastMontionX-event.getX());
			int deltaY=(int) (mLastMontionY-event.getY());
			
			scrollBy(isHorizontalScroll?deltaX:0, isHorizontalScroll?0:deltaY);
			
			// Updated after scrollBy so that the next MOVE gives an incremental delta.
			mLastMontionY=(int) event.getY();
			mLastMontionX=(int) event.getX();
			
			if(iPagerAnimation!=null)
			{
				int width=getWidth();
				int height=getHeight();
				int scrollOffsetX=getScrollX();
				int scrollOffsetY=getScrollY();
				// Offset inside the current page stride. With width 400 and margin 20, a scrollX
				// of 850 gives 850 % 420 = 10.
				int remainPartWidth=scrollOffsetX%(pageMargin+width);
				int remainPartHeight=scrollOffsetY%(pageMargin+height);
				iPagerAnimation.processPagerAnimation(width, height, remainPartWidth, remainPartHeight);
			}
			break;
	
		}
		return true;
	}
	
	

	public int getCurrent()
	{
		return measureCenterPageIndex();
	}
	
	/**
	 * measure the current index of the center page
	 * @return
	 */
	private int measureCenterPageIndex()
	{
		// With width 400 and margin 20 the stride is 420. A scrollX of 650 gives 1, and the
		// remainder 230 > 200 rounds it up to 2. A negative scroll truncates toward 0. Returns 0
		// before layout, when the stride is 0.
		int x=getScrollX();
		int y=getScrollY();
		int current=0;
		if(isHorizontalScroll)
		{
			int width=getWidth()+pageMargin;
			if(width==0)
			{
				return 0;
			}
			current=x/width;
			current+=(x%width)>getWidth()/2?1:0;
		}
		else {
			int height=getHeight()+pageMargin;
			if(height==0)
			{
				return 0;
			}
			current=y/height;
			current+=(y%height)>getHeight()/2?1:0;
		}
		return current;
	}
	
	/**
	 * snap the scroller to adjust the target page,the scroller will keeps in the center of page
	 * @param pagerIndex
	 * the page index,which will be in the center of the screen
	 */
	public boolean scrollToPage(int pagerIndex)
	{
		// Returns false for an index outside the children. Otherwise it animates over 300 ms along
		// the scroll axis only. startX and startY are deltas, not positions.
		if(pagerIndex>=0&&pagerIndex<getChildCount())
		{
			int target=indexPageStartPosition(pagerIndex);
			
			if(target>=0)
			{
				int startX=isHorizontalScroll?target-getScrollX():getScrollX();
				int startY=isHorizontalScroll?getScrollY():target-getScrollY();
				mScroller.startScroll(getScrollX(), getScrollY(), startX, startY, 300);
				invalidate();
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
		return true;
	}
	
	/**
	 * set the page marign
	 * @param pageMargin
	 * the page margin in pixels
	 */
	public void setPageMargin(int pageMargin)
	{
		this.pageMargin=pageMargin;
		// Schedules a layout pass, which applies the new margin.
		requestLayout();
	}
	
	/**
	 * check the position of the scroller indicate the page position
	 * @param x scroller x offset
	 * @param y scroller y offset
	 * @return 
	 */
	private int isScrollArrived(int x,int y)
	{
		if(isHorizontalScroll)
		{
			if(x%(getWidth()+pageMargin)==0)
			{
				return x/(getWidth()+pageMargin);
			}
		}
		else {
			if(y%(getHeight()+pageMargin)==0)
			{
				return y/(getHeight()+pageMargin);
			}
		}
		
		return -1;
	}
	
	/**
	 * measure the target page start position
	 * @param target
	 * the index of target page
	 * @return
	 */
	private int indexPageStartPosition(int target)
	{
		if(target<0||target>=getChildCount())
		{
			return -1;
		}
		
		// The scroll offset where the page starts: index × stride. For example, 2 × 420 = 840.
		return (isHorizontalScroll?getWidth()+pageMargin:getHeight()+pageMargin)*target;
	}
	
	@Override
	public View getChildAt(int index) {
		
		// Returns null instead of throwing for an out-of-range index, and callers rely on that.
		return index>=0&&index<getChildCount()?super.getChildAt(index):null;
	}
	
	@Override
	public void removeViewsInLayout(int start, int count) {
		super.removeViewsInLayout(start, count);
		nofityPagerPositionChanged();
	}
	/**
	 * UP the finger we need to perform some action
	 */
	private void actionUP()
	{
		// Springs back to the nearest edge with the Scroller default duration when the content is
		// scrolled past the start or the end.
		if(isHorizontalScroll)
		{
			if(getScrollX()<0||getWidth()>pagerWidth)
			{
				mScroller.startScroll(getScrollX(), 0, -getScrollX(),0);
			}
			else if(getScrollX()+getWidth()>pagerWidth)
			{
				mScroller.startScroll(getScrollX(), 0, -(getScrollX()+getWidth()-pagerWidth), 0);
			}

		}
		else {
			if(getScrollY()<0||getHeight()>pagerHeight)
			{
				mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
			}
			else if(getScrollY()+getHeight()>pagerHeight)
			{
				mScroller.startScroll(0, getScrollY(), 0, -(getScrollY()+getHeight()-pagerHeight));
			}
		
		}
		
		postInvalidate();
	}
	private VelocityTracker mVelocityTracker;
	
	
	/**
	 * check the pager is broad or not
	 * @return
	 */
	private boolean checkIsBroad()
	{
		if(isHorizontalScroll)
		{
			if(getScrollX()<0||getScrollX()+getWidth()>pagerWidth)
			{
				return true;
			}
			
			return false;
		}
		else {
			if(getScrollY()<0||getScrollY()+getHeight()>pagerHeight)
			{
				return true;
			}
			
			return false;
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// GONE children are skipped and take no slot. pagerWidth ends as the content extent. For
		// example, with 3 pages of 400 px, a margin of 20 and no padding, left = 1260 and
		// pagerWidth = 1240.
		int count=getChildCount();
		
		int left=getPaddingLeft();
		int top=getPaddingTop();
		
		pagerHeight=top;
		pagerWidth=left;
		
		int width=r-l;
		int height=b-t;
		
		
		for(int i=0;i<count;i++)
		{
			View child=getChildAt(i);
			if(child.getVisibility()==GONE)
			{
				continue;
			}
			
			child.layout(left, top, left+width, top+height);
			
			if(isHorizontalScroll)
			{
				left+=width+pageMargin;
			}
			else {
				top+=height+pageMargin;
			}
		}	
		
		pagerWidth=left-pageMargin;
		pagerHeight=top-pageMargin;
	}
	
	@Override
	public void computeScroll() {
		if(mScroller.computeScrollOffset())
		{
			// Only the scrolling axis follows the scroller, and the other axis keeps its offset.
			int x=isHorizontalScroll?mScroller.getCurrX():getScrollX();
			int y=!isHorizontalScroll?mScroller.getCurrY():getScrollY();
			
			scrollTo(x, y);
			// Keeps frames coming until the scroller reports that it is finished.
			postInvalidate();
		}
	}
	
	/**
	 * for listen witch press to control the scroll pages falling on which position
	 */
	private IScrollPagerIndicator indicator;
	
	@Override
	public void bindScrollIndicator(IScrollPagerIndicator indicator)
	{
		this.indicator=indicator;
		nofityPagerPositionChanged();
	}
	
	/**
	 * notify the pager's indicator number is changed.
	 */
	private void nofityPagerPositionChanged()
	{
		if(indicator!=null)
		{
			indicator.notifyScrollPagerChanged(measureCenterPageIndex(),getChildCount());
		}
	}
	
	/**
	 * notify the pager's indicator with the given position and count.
	 */
	private void nofityPagerPositionChanged(int position,int count)
	{
		if(indicator!=null)
		{
			indicator.notifyScrollPagerChanged(position,count);
		}
	}
	
	
	private OnHierarchyChangeListener listener=new OnHierarchyChangeListener() 
	{
		
		@Override
		public void onChildViewRemoved(View parent, View child) {
			if(listener2!=null)
			{
				listener2.onChildViewRemoved(parent, child);
			}
			
			nofityPagerPositionChanged();
		}
		
		/* 
		 * Description:
		 * @see android.view.ViewGroup.OnHierarchyChangeListener#onChildViewAdded(android.view.View, android.view.View)
		 */
		@Override
		public void onChildViewAdded(View parent, View child) {
			if(listener2!=null)
			{
				listener2.onChildViewAdded(parent, child);
			}
			nofityPagerPositionChanged();
		}
	};
	
	private OnHierarchyChangeListener listener2;
	
	
	/**
	 * detect click events
	 */
	private boolean isTaped=false;
	
	/**
	 * Clears the tap flag once the tap timeout passes, so a long press is not treated as a click.
	 */
	private Runnable tapCheckRunnable=new Runnable() {
		
		@Override
		public void run() {
			isTaped=false;
		}
	};
	
	
	@Override
	public boolean scrollToPosition(int poistion) 
	{
		return scrollToPage(poistion);
	}
	
	
	
	public interface IPagerAnimation
	{
		/**
		 * prepare animation
		 * @param current
		 * @param previous
		 * @param next
		 */
		public void preparedPagerAnimation(View current,View previous,View next);
		/**
		 * process the animation
		 * @param width
		 * the pageWidth
		 * @param height
		 * the pageHeight
		 * @param scrollX
		 * the remain scroll x on the page
		 * @param scrollY
		 * the remaind scroll y on the page
		 */
		public void processPagerAnimation(int width,int height,int scrollX,int scrollY);
	
		public void endPagerAnimation();
	}
}
