/*
 * Multi-type adapter base whose loadMoreData merges one fetched page into the list and sets the
 * load-more footer state. It returns the next page index for the caller's next request.
 */
package com.zalvotia.kidbook.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class NewBaseMultiItemQuickAdapter<T extends MultiItemEntity> extends
        BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    public NewBaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    public int loadMoreData(int pageIndex, int pageSize, boolean isrefresh, List<T> mDatas) {
        int size;
        if (mDatas == null) {
            size = 0;
        } else {
            size = mDatas.size();
        }
        if(isrefresh){
            setNewData(mDatas);
        }else if(size>0){
            Log.i("test","---add data");
            addData(mDatas);
            notifyDataSetChanged();
        }
        // A short page means no more pages: with pageSize 20, a page of 12 ends loading, while a
        // page of 20 leaves it open; a null page counts as 0 items.
        if (size < pageSize) {
            Log.i("test","---"+isrefresh);
            loadMoreEnd(isrefresh);
        } else {
            Log.i("test","---onPlayCompletion");
            loadMoreComplete();
        }
        return pageIndex + 1;
    }
}
