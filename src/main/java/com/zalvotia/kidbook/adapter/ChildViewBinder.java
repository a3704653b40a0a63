/*
 * Row binder for second-level comment items; it inflates its layout and hands each bound row to an
 * outside ChildBinder callback.
 */
package com.zalvotia.kidbook.adapter;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.CommentListModel;
import com.zalvotia.kidbook.multype.base.MultiItemView;
import com.zalvotia.kidbook.multype.base.ViewHolder;

/**
 * 主要使用场景：二级评论适配器
 */

public class ChildViewBinder extends MultiItemView<CommentListModel.DataBean.ListBean> {

    public interface ChildBinder {
        void onBindChild(ViewHolder holder, CommentListModel.DataBean.ListBean listBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_second_comment;
    }

    /**
     * The owner sets this; while it is null, rows are inflated but no data is written into them.
     */
    public ChildBinder childBinder;

    @Override
    public void onBindViewHolder(ViewHolder holder, CommentListModel.DataBean.ListBean listBean, int position) {
        if (null != childBinder) {
            childBinder.onBindChild(holder, listBean);
        }
    }
}
