/*
 * Binds top-level comment rows for a multi-type list by handing each holder and comment to the
 * ParentBinder callback, so whoever assigns parentBinder does the actual filling of the row.
 */
package com.zalvotia.kidbook.adapter;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.CommentListBean;
import com.zalvotia.kidbook.multype.base.MultiItemView;
import com.zalvotia.kidbook.multype.base.ViewHolder;

public class ParentViewBinder extends MultiItemView<CommentListBean.DataBean.ListBean> {
    public ParentBinder parentBinder;

    @Override
    public int getLayoutId() {
        return R.layout.item_video_comment;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, CommentListBean.DataBean.ListBean item, int position) {
        // With no callback set, or a null holder or item, the row is left as inflated.
        if (holder != null && item != null && parentBinder != null) {
            parentBinder.onBindParent(holder,item);
        }
    }
    public interface ParentBinder{
        void onBindParent(ViewHolder holder, CommentListBean.DataBean.ListBean item);
    }
}
