/*
 * Quick adapter bound to a SmartRefreshLayout that turns each result passed to setNewData into a
 * refresh or load-more outcome. It also picks which placeholder view shows while the list is
 * empty. The page counter chooses the path: page 1 is a refresh, and any higher page is a
 * load-more. The loading view shows until the first result arrives.
 */
package com.zalvotia.kidbook.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 功能描述：配合RecyclerView 使用，自动设置加载中、无数据、加载失败时的显示界面
 */

public abstract class BaseRefreshAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private static final int DELAY = 500;

    private View nonetView;
    private View errorView;
    private View emptyView;
    private View loadingView;
    /**
     * The counter only grows here, on non-empty results, so callers reset it with setPage(1)
     * before starting a fresh refresh.
     */
    private int page = 1;
    private SmartRefreshLayout refresh_layout;

    public BaseRefreshAdapter(int layoutResId, SmartRefreshLayout refresh_layout) {
        super(layoutResId);
        this.refresh_layout = refresh_layout;
        // mContext and mLayoutInflater are filled in now so the placeholder views can be inflated
        // inside the constructor.
        mContext = refresh_layout.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        nonetView = mLayoutInflater.inflate(R.layout.hj_nonet_layout, getRecyclerView());
        loadingView = mLayoutInflater.inflate(R.layout.hj_loading_layout, getRecyclerView());
        emptyView = mLayoutInflater.inflate(R.layout.hj_empty_layout, getRecyclerView());
        errorView = mLayoutInflater.inflate(R.layout.hj_error_layout, getRecyclerView());
        setEmptyView(loadingView);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 设置加载的数据，自动实现加载更多的判定，如果设置数据为空则显示空白页面
     *
     * @param data 要加载的数据，如果为null，则为加载失败
     */
    @Override
    public void setNewData(List data) {
        if (page == 1) {
            if (data == null) {
                // On a failed first page the existing items stay, because super.setNewData is not
                // called, and the refresh ends as unsuccessful.
                setEmptyView(errorView);
                refresh_layout.finishRefresh(false);
            } else if (data.size() == 0) {
                super.setNewData(data);
                setEmptyView(emptyView);
                refresh_layout.finishRefresh();
            } else {
                refresh_layout.finishRefresh();
                super.setNewData(data);
                // For example, a first page of 10 items moves page from 1 to 2, so the next call
                // takes the load-more path.
                page++;
            }
        } else {
            if (data == null) {
                refresh_layout.finishLoadMore(false);
            } else if (data.size() == 0) {
                // An empty later page finishes after a 500 ms delay as successful with no more
                // data, and page stays unchanged.
                refresh_layout.finishLoadMore(DELAY, true, true);
            } else {
                refresh_layout.finishLoadMore();
                addData(data);
                page++;
            }
        }
    }
}
