/*
 * A ViewPager whose pages are the views kept in the views list, served by the inner adapter.
 * addPage and removePage edit that list, tell the adapter the data changed, and then push the
 * current item and page count to any bound indicator. Children declared in layout XML are moved
 * into the list once inflation finishes. Because the adapter reports every page as POSITION_NONE,
 * each data change makes the pager drop and re-add its attached pages from the list.
 */
package com.pelmebex.lib.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.lib.viewpager.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

public class NineOldPager extends ViewPager implements IScrollPager
{
	private PagerAdapter mPagerAdapter;
	
	private List<View>views=new ArrayList<View>();
	
	public NineOldPager(Context c)
	{
		this(c,null);
	}
	
	public NineOldPager(Context c,AttributeSet attr)
	{
		super(c,attr);
		setOnPageChangeListener(onPageChangeListener);
		// The adapter reads the views field directly, so adding to that list followed by
		// notifyDataSetChanged is all it takes to change the pages.
		mPagerAdapter=new FillpaperPagerAdapter();
		setAdapter(mPagerAdapter);
		setPageTransformer(true, new DefaultTransformer());
	}
	
	/**
	 * set the page effect
	 * @param transformer
	 */
	protected void setPageEffect(PageTransformer transformer)
	{
		if(transformer!=null)
		{
			setPageTransformer(true, transformer);
		}
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int count=getChildCount();
		// The children are copied into an array first, so the second loop works on a fixed set
		// even though adding pages can change which views are attached.
		View[] children=new View[count];
		for(int i=0;i<count;i++)
		{
			children[i]=getChildAt(i);
		}
		for(int i=0;i<count;i++)
		{
			View child=children[i];
			addPage(child);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	
		super.onWindowFocusChanged(hasWindowFocus);
		// On each focus change the pages are refreshed; with POSITION_NONE the pager discards and
		// re-instantiates its attached pages.
		mPagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * get current page
	 * @return
	 */
	protected View getCurrentPage()
	{
		return getPage(getCurrentItem());
	}
	
	/**
	 * get the assigned page
	 * @param index the page index 
	 * @return
	 */
	protected View getPage(int index)
	{
		if(views==null||index<0||index>=views.size())
		{
			return null;
		}
		return views.get(index);
	}
	
	
	@Override
	public int getChildCount() {
		// Reports the number of attached child views; the page count is views.size().
		return super.getChildCount();
	}
	
	/**
	 * remove all the pages
	 */
	public void removeAllPage()
	{
		views.clear();
		mPagerAdapter.notifyDataSetChanged();
		nofityPagerPositionChanged();
	}
	
	protected void removePage(View view)
	{
		if(view!=null)
		{
			// A view that is not in the list is ignored, but the indicator is still refreshed.
			if(views.contains(view))
			{
				views.remove(view);
				mPagerAdapter.notifyDataSetChanged();
			}
		}
		nofityPagerPositionChanged();
	}
	protected void addPage(View view)
	{
		if(view!=null)
		{
			// A view already in the list is not added again, so each page appears once.
			if(!views.contains(view))
			{
				views.add(view);
				mPagerAdapter.notifyDataSetChanged();
			}
		}
		nofityPagerPositionChanged();
	}
	
	
	@Override
	public boolean scrollToPosition(int poistion) 
	{
		int count=views.size();
		int current=getCurrentItem();
		
		// Returns false for a negative index, an empty list, or the page already shown. An index
		// past the end is not rejected here.
		if(poistion>=0&&count>0&&current!=poistion)
		{
			setCurrentItem(poistion,true);
			return true;
		}
		return false;
	}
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
			// The count comes from views.size(), the number of pages, and not from the number of
			// attached children.
			indicator.notifyScrollPagerChanged(getCurrentItem(),views.size());
		}
	}
	  private OnPageChangeListener onPageChangeListener=new OnPageChangeListener() {
		 @Override
		public void onPageSelected(int arg0) 
		{
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			
			// Apart from page edits and binding, the indicator is only updated once a scroll
			// settles, not while a drag is in progress.
			if(state==SCROLL_STATE_IDLE)
			{
				nofityPagerPositionChanged();
			}
			
			
		}
	};
	
	private class FillpaperPagerAdapter extends PagerAdapter
	{
		
		
		
		
		/* 
		 * Description:
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view serves as its own key object, so a view matches only itself.
			return view==object;
		}

		/* 
		 * Description:
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return views.size();
		}
		
		 @Override
		    public int getItemPosition(Object object) {
		            // Reporting every page as gone forces the pager to fetch the pages from views
		            // again on each notifyDataSetChanged, so removed or reordered pages take
		            // effect.
		            return POSITION_NONE;
		    }

		
		/* 
		 * Description:
		 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
		 */
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) 
		{
			// The page view is its own key object, so it is removed directly.
			view.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View ll=views.get(position);
			if(ll!=null)
			{
				// addView throws for a view that already has a parent, so a page still attached to
				// any parent, such as the pager itself after inflation, is detached first.
				if(ll.getParent()!=null)
				{
					ViewGroup vg=(ViewGroup) ll.getParent();
					vg.removeView(ll);
				}
			}	
			
			view.addView(views.get(position));
			return views.get(position);
		}
		
	}
}
