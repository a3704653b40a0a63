/*
 * Single-layout adapter base for paged lists. initData clears the list before a fresh load, then
 * each fetched page goes through loadMoreData, which replaces or appends it and sets the footer
 * state. Both methods are synchronized on the adapter, so two page merges cannot run at once.
 */
package com.zalvotia.kidbook.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class NewBaseRecyclerViewAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public NewBaseRecyclerViewAdapter(int  layoutId) {
        super(layoutId);
    }

    /***
     * 带有LoadMore 功能调用
     * initData()
     * loadMoreData()
     * @param pageIndex 当前页
     * @param pageSize 当前页数据条数
     * @param isrefresh 是否首页 布尔类型
     * @param mDatas 当前页数据集合
     * @return 下一页
     */
    public synchronized int loadMoreData(int pageIndex, int pageSize, boolean isrefresh, List<T> mDatas) {
        int size;
        if (mDatas == null) {
            size = 0;
        } else {
            size = mDatas.size();
        }
        if (isrefresh) {
            setNewData(mDatas);
        } else {
            if (size > 0) {
                addData(mDatas);
                notifyDataSetChanged();
            }
        }
        if (size < pageSize) {
            loadMoreEnd(isrefresh);
        } else {
            loadMoreComplete();
        }
        return pageIndex + 1;
    }

    public synchronized void initData() {
        setNewData(null);
    }


}
