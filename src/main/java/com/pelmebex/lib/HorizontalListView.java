/*
 * Lays adapter items side by side in content coordinates, where mNextX is the content x shown at
 * the left padding edge. Drags change mNextX directly, and flings drive the Scroller; both only
 * request a layout. onLayout then reads the fling position and calls fill to keep exactly the
 * children covering the window from mNextX to mNextX plus the width. It clamps to the known scroll
 * limits, places the children and posts another layout while a fling runs. Views that leave the
 * window are queued by view type and passed back to the adapter as convert views. A data or
 * adapter change only sets a flag, which the next layout or setSelection consumes.
 */
package com.pelmebex.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * List that lays its items out in one row and scrolls (and flings) horizontally. Only the items
 * on screen are children; items scrolled out are kept per view type and handed back to the
 * adapter as convert views. A tap on an item calls the item click listener, a long press the item
 * long click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    /**
     * Indexed by the adapter's item view type; each queue holds detached views. recycle offers to
     * a queue and obtainView polls from it. The list is cleared on every adapter or data change,
     * so a view is never reused across data sets.
     */
    private final List<LinkedList<View>> mRecycled = new ArrayList<LinkedList<View>>();

    /** Adapter position of the first child. */
    private int mFirstPosition;
    /** Content x of the first child's left edge. */
    private int mFirstChildLeft;
    /** Content x shown at the left edge now, and the one to show after the next layout. */
    private int mCurrentX;
    private int mNextX;
    /** Smallest and largest scroll, known once the first / last item was laid out. */
    private int mMinX = 0;
    /**
     * MAX_VALUE means the right limit is not known yet; fill sets it once the last item is on
     * screen. setSelection uses MIN_VALUE for mMinX in the same sense.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Set by setAdapter and by the data observer. It is consumed by the next onLayout, or by
     * setSelection if that runs first.
     */
    private boolean mDataChanged;

    /**
     * onChanged keeps the scroll position (mNextX). onInvalidated resets it to 0 and stops a
     * running fling.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            mNextX = 0;
            mScroller.forceFinished(true);
            invalidate();
            requestLayout();
        }
    };

    /**
     * Posted from onLayout. Each layout reads one fling position, so repeated layouts animate the
     * fling frame by frame.
     */
    private final Runnable mRequestLayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling when the finger touches down. Returning true lets the
                // detector receive the rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                final ViewParent parent = getParent();
                // Only a mostly horizontal drag keeps a parent from taking over the touch stream;
                // a vertical drag stays available to, for example, a vertical scroller around this
                // view.
                if (parent != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x. Moving the finger 30 px to the
                // left gives +30, so the content shifts left by 30.
                mNextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because content x runs opposite to the finger. Unknown
                // limits are passed as half the int extremes, so the fling is not stopped at an
                // edge that has not been reached; onLayout does the real clamping.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0,
                        mMinX == Integer.MIN_VALUE ? Integer.MIN_VALUE / 2 : mMinX,
                        mMaxX == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The children are the contiguous run of items starting at mFirstPosition, so
                // child index i is adapter position mFirstPosition + i.
                final int index = childIndexAt(e.getX(), e.getY());
                if (index >= 0 && mAdapter != null) {
                    final int position = mFirstPosition + index;
                    performItemClick(getChildAt(index), position, mAdapter.getItemId(position));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                final int index = childIndexAt(e.getX(), e.getY());
                final OnItemLongClickListener listener = getOnItemLongClickListener();
                if (index >= 0 && mAdapter != null && listener != null) {
                    final int position = mFirstPosition + index;
                    listener.onItemLongClick(HorizontalListView.this, getChildAt(index), position,
                            mAdapter.getItemId(position));
                }
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mRecycled.clear();
        mScroller.forceFinished(true);
        mNextX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Shows the item at the left edge, as far as the list can scroll.
     */
    @Override
    public void setSelection(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mScroller.forceFinished(true);
        // With unchanged data, the current children are queued under their present positions.
        // After a data change they are dropped, because their positions refer to the old data.
        removeAllChildren(!mDataChanged);
        if (mDataChanged) {
            // Old views may not fit the new items' types, so none is reused.
            mDataChanged = false;
            mRecycled.clear();
        }
        mFirstPosition = position;
        mFirstChildLeft = 0;
        mCurrentX = 0;
        mNextX = 0;
        // Items left of the chosen one have not been measured, so the left limit stays unknown
        // until fill reaches position 0. Content x 0 is then the selected item's left edge.
        mMinX = position > 0 ? Integer.MIN_VALUE : 0;
        mMaxX = Integer.MAX_VALUE;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children handle the event first, and the detector still sees every event. A drag that
        // starts on a clickable child therefore still scrolls the list.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGestureDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Example: AT_MOST 200 with padding 10 and 10 measures item 0 within 180 px. A 150 px item
        // gives 170, which is capped at 200. For UNSPECIFIED, 0 is passed, and measureChild then
        // measures the height unspecified.
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // Wrapped height: as tall as the first item.
            final View child = obtainView(0);
            measureChild(child, heightMode == MeasureSpec.AT_MOST
                    ? MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom() : 0);
            // The measured view goes straight into the recycle queue, so the next fill can hand it
            // back to the adapter.
            recycle(0, child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            removeAllChildren(false);
            return;
        }
        // The list restarts with item 0 at content x 0, but mNextX is kept, so an onChanged
        // notification does not jump back to the start.
        if (mDataChanged) {
            // Old views may not fit the new items' types, so none is reused.
            mDataChanged = false;
            removeAllChildren(false);
            mRecycled.clear();
            mFirstPosition = 0;
            mFirstChildLeft = 0;
            mMinX = 0;
            mMaxX = Integer.MAX_VALUE;
        }
        // Advances the fling by elapsed time; it returns false once the fling has finished.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }

        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The limits become known only while filling, so the list is filled first and then
        // clamped. Example: the last right edge is 900 and the width 400, so mMaxX is 500. A
        // mNextX of 620 is clamped to 500, the fling stops, and fill runs again to add the items
        // now uncovered on the left.
        fill(width, availableHeight);
        final int clamped = Math.max(Math.min(mNextX, mMaxX), mMinX);
        if (clamped != mNextX) {
            mNextX = clamped;
            mScroller.forceFinished(true);
            fill(width, availableHeight);
        }
        positionChildren();
        mCurrentX = mNextX;

        // While the fling runs, another layout is posted for the next frame.
        if (!mScroller.isFinished()) {
            post(mRequestLayout);
        }
    }

    /**
     * Keeps the children as one contiguous run whose first left edge is mFirstChildLeft. The order
     * is: drop children on the left, drop them on the right, add on the right, drop on the left
     * again, then add on the left. The scroll limits are updated whenever either end of the data
     * is reached.
     */
    private void fill(int width, int availableHeight) {
        final int count = mAdapter.getCount();

        // Drop children that moved out on either side.
        removeLeftOut();
        // Content x just past the last child.
        int rightEdge = mFirstChildLeft;
        for (int i = 0; i < getChildCount(); i++) {
            rightEdge += getChildAt(i).getMeasuredWidth();
        }
        while (getChildCount() > 0) {
            final int lastIndex = getChildCount() - 1;
            final View last = getChildAt(lastIndex);
            // The last child stays while its left edge is still left of the window's right end.
            if (rightEdge - last.getMeasuredWidth() < mNextX + width) {
                break;
            }
            rightEdge -= last.getMeasuredWidth();
            removeViewInLayout(last);
            recycle(mFirstPosition + lastIndex, last);
        }
        // With no children and a first position beyond the data, filling starts at the last item,
        // or at 0 for an empty adapter.
        if (getChildCount() == 0 && mFirstPosition >= count) {
            mFirstPosition = Math.max(0, count - 1);
        }

        // Add items on the right.
        int position = mFirstPosition + getChildCount();
        while (rightEdge < mNextX + width && position < count) {
            final View child = obtainView(position);
            addChild(child, -1, availableHeight);
            rightEdge += child.getMeasuredWidth();
            position++;
        }
        // With the last item placed, the largest scroll puts its right edge at the view's right
        // edge: a rightEdge of 1000 and a width of 400 give 600. If all items together are
        // narrower than the view, mMaxX falls below mMinX, and the clamp in onLayout then yields
        // mMinX.
        if (position >= count) {
            mMaxX = rightEdge - width;
        }
        // After a long jump the items added first may lie left of the visible part.
        removeLeftOut();

        // Add items on the left.
        while (mFirstChildLeft > mNextX && mFirstPosition > 0) {
            mFirstPosition--;
            final View child = obtainView(mFirstPosition);
            addChild(child, 0, availableHeight);
            mFirstChildLeft -= child.getMeasuredWidth();
        }
        // At item 0 the left limit becomes that item's left edge. After setSelection(3) with 100
        // px items, scrolling back to item 0 gives mFirstChildLeft -300, so mMinX is -300.
        if (mFirstPosition == 0) {
            mMinX = mFirstChildLeft;
        }
    }

    /**
     * Drops leading children whose right edge is at or left of mNextX. At least one child is kept,
     * so mFirstPosition and mFirstChildLeft stay anchored to a real view.
     */
    private void removeLeftOut() {
        while (getChildCount() > 1) {
            final View first = getChildAt(0);
            if (mFirstChildLeft + first.getMeasuredWidth() > mNextX) {
                break;
            }
            mFirstChildLeft += first.getMeasuredWidth();
            removeViewInLayout(first);
            recycle(mFirstPosition, first);
            mFirstPosition++;
        }
    }

    private void positionChildren() {
        // Converts content x to view x: a child at content x 500 with mNextX 450 and left padding
        // 8 is placed at 58.
        int x = mFirstChildLeft - mNextX + getPaddingLeft();
        final int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final int w = child.getMeasuredWidth();
            child.layout(x, top, x + w, top + child.getMeasuredHeight());
            x += w;
        }
    }

    /**
     * A queued view is used only for a non-negative type that already has a non-empty queue;
     * otherwise the adapter gets null and must create the view.
     */
    private View obtainView(int position) {
        final int type = mAdapter.getItemViewType(position);
        View convertView = null;
        if (type >= 0 && type < mRecycled.size() && !mRecycled.get(type).isEmpty()) {
            convertView = mRecycled.get(type).poll();
        }
        return mAdapter.getView(position, convertView, this);
    }

    /**
     * Positions outside the current count and negative view types are not queued. The list of
     * queues grows lazily to type + 1 entries.
     */
    private void recycle(int position, View view) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        final int type = mAdapter.getItemViewType(position);
        if (type < 0) {
            return;
        }
        while (mRecycled.size() <= type) {
            mRecycled.add(new LinkedList<View>());
        }
        mRecycled.get(type).offer(view);
    }

    /**
     * Items without layout params get wrap-content width and match-parent height. addViewInLayout
     * is used because this runs inside onLayout.
     */
    private void addChild(View child, int index, int availableHeight) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        measureChild(child, availableHeight);
    }

    /**
     * The width is exact for a fixed pixel width and otherwise unspecified, so each item takes its
     * natural width. The height is, in this order: exact for a fixed height, unspecified when no
     * height is available, exact for match-parent, and at-most otherwise.
     */
    private void measureChild(View child, int availableHeight) {
        final ViewGroup.LayoutParams params = child.getLayoutParams();
        final int widthSpec = params != null && params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightSpec;
        if (params != null && params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (availableHeight <= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    /**
     * The recycle positions come from mFirstPosition, so this must run before mFirstPosition is
     * changed.
     */
    private void removeAllChildren(boolean recycleViews) {
        for (int i = 0; recycleViews && i < getChildCount(); i++) {
            recycle(mFirstPosition + i, getChildAt(i));
        }
        removeAllViewsInLayout();
    }

    /**
     * Takes coordinates in this view's space and returns the first child whose bounds contain the
     * point, or -1.
     */
    private int childIndexAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }
}
