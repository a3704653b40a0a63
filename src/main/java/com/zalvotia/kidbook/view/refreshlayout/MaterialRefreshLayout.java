/*
 * Wraps SwipeRefreshLayout and passes its pull-down refresh to a MaterialRefreshListener. On
 * attach it adds a scroll listener to its first RecyclerView child. A downward scroll that reaches
 * the bottom then asks the listener to load more. mLoadingMore blocks further load-more calls
 * until finishRefreshLoadMore clears it. No load-more starts while loading more is switched off or
 * a refresh is running.
 */
package com.zalvotia.kidbook.view.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh layout around one RecyclerView. Pulling down refreshes; scrolling to the end of
 * the list loads more while loading more is enabled.
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout {
    private MaterialRefreshListener mListener;
    private boolean mLoadMore;
    private boolean mLoadingMore;
    private RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy > 0 means scrolling toward the end; canScrollVertically(1) returning false means
            // the list cannot scroll any further down.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                loadMore();
            }
        }
    };

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh(MaterialRefreshLayout.this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check stops the scroll listener being added a second time when the view is
        // attached again.
        if (mRecyclerView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof RecyclerView) {
                    mRecyclerView = (RecyclerView) child;
                    mRecyclerView.addOnScrollListener(mScrollListener);
                    break;
                }
            }
        }
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
    }

    /**
     * setRefreshing from code does not fire the OnRefreshListener, so the listener is called here
     * directly.
     */
    public void autoRefresh() {
        setRefreshing(true);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * Stops the spinner, then reports onFinish to the listener.
     */
    public void finishRefresh() {
        setRefreshing(false);
        if (mListener != null) {
            mListener.onFinish();
        }
    }

    public void finishRefreshLoadMore() {
        // Call this once a load-more ends, whether it worked or not; until then loadMore does
        // nothing.
        mLoadingMore = false;
    }

    private void loadMore() {
        if (mLoadMore && !mLoadingMore && !isRefreshing() && mListener != null) {
            mLoadingMore = true;
            mListener.onRefreshLoadMore(this);
        }
    }
}
