/*
 * A ViewPager that takes its pages from a list of views rather than from a caller's adapter. The
 * list is filled from inflated children, from addView and from addPage, and an inner adapter
 * serves it. Every change calls notifyDataSetChanged on that adapter. getChildCount and getChildAt
 * are overridden to read the same list, so the page count, the scrollToPosition bounds and the
 * indicator updates all follow it. A bound IScrollPagerIndicator gets the current index and page
 * count when it is bound and each time scrolling settles.
 */
package com.pelmebex.lib.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.lib.pager.IScrollPager;
import com.pelmebex.lib.pager.IScrollPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class ScrollPagerView extends  ViewPager implements IScrollPager{
    /**
     * Page order is list order. Field initialisers run only after the superclass constructor, so
     * the null checks cover any overridden method reached before then.
     */
    private List<View>childs = new ArrayList<>();
    
    /**
     * Adapter over childs, set once in the constructor.
     */
    private PagerAdapter adapter = new PagerAdapter() {
    	
        @Override
        public int getCount() {
            return childs == null?0:childs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // A page already attached to the container is reused in place. Otherwise it is
            // attached now, and it stays attached because destroyItem does nothing.
            if(childs!=null&&position >=0 &&position < childs.size() ){
                view = childs.get(position);
                if(view!=null){
                    final int indexChild = container.indexOfChild(view);
                    if(-1 != indexChild){
                        view = container.getChildAt(indexChild);
                    }else{
                        container.addView(view);
                    }
                }
            }
            
            view.setBackgroundColor(Color.TRANSPARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as changed, so each notifyDataSetChanged
            // makes the pager instantiate its pages again from childs.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(View container) {
            
        }


        @Override
        public void finishUpdate(View container) {
            
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    };
    
    public ScrollPagerView(Context context, AttributeSet attrs) {
        super(context,attrs);
        setAdapter(adapter);
    }

    public ScrollPagerView(Context context) {
        this(context,null);
    }

    /**
     * Drops the view from the page list only. It does not detach it from this ViewGroup, which
     * removeView does.
     */
    public void deletePage(View pager){
        if(pager !=null && childs != null){
            if(childs.remove(pager)){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The current page gets the event first, then this pager's own onTouchEvent. The
        // superclass dispatchTouchEvent is not called.
        final View child = getChildAt(getCurrentItem());
        if(child!=null)
            child.dispatchTouchEvent(ev);
        return onTouchEvent(ev);
    }
    
    public void addPage(View pager) {
        if(pager !=null&&childs!=null&&!childs.contains(pager)){
            if(childs.add(pager)){
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // super.getChildCount counts the children actually inflated, while the override counts
        // childs, which is still empty at this point.
        final int count = super.getChildCount();
        for(int i = 0 ; i < count ; i++){
            childs.add(super.getChildAt(i));
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public boolean scrollToPosition(int position) {
        
        boolean result = false;
        // The bound is the page count from the overridden getChildCount. Asking for the current
        // page returns false and does not scroll.
        if(position >=0&&position< getChildCount() && getCurrentItem() != position){
            setCurrentItem(position, true);
            result = true;
        }
        
        return result;
    }
    
    @Override
    public void addView(View child) {
        // The child is attached first, then registered as a page unless it is null or already
        // listed.
        super.addView(child);
        if(child !=null&&childs!=null&&!childs.contains(child)){
            if(childs.add(child)){
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void removeView(View view) {
        
        // Detaches the view, then drops it from the page list if it was listed.
        super.removeView(view);
        if(view !=null && childs != null){
            if(childs.remove(view)){
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    private IScrollPagerIndicator indicator;
    @Override
    public void bindScrollIndicator(IScrollPagerIndicator indicator) {

        
        this.indicator = indicator;
        
        // Pushes the current index and page count at once, so the indicator does not wait for the
        // next scroll.
        notifyScrollPositionToIndicator();
    }
    
    private void notifyScrollPositionToIndicator(){
        if(indicator!=null){
            indicator.notifyScrollPagerChanged(getCurrentItem(), getChildCount());
        }
    }
    
    @Override
    public int getChildCount() {
        // Anything that calls getChildCount or getChildAt on this view sees the page list, not the
        // attached children. This includes ViewPager's own code.
        return childs == null ? 0 : childs.size();
    }
    
    @Override
    public View getChildAt(int index) {
        return index>=0&&index <getChildCount()?childs.get(index):null;
    }
    
    @Override
    protected void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Both values are zero only when the pager rests exactly on a page, so the indicator is
        // not updated during mid-scroll frames.
        if(positionOffset == positionOffsetPixels&&positionOffset==0){
            notifyScrollPositionToIndicator();
        }
    }
}
