/*
 * Simple list adapter that shows each AgeList entry's age text in its own row, one row per item of
 * the given list.
 */
package com.zalvotia.kidbook.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.AgeList;

import java.util.List;

public class RightViewAdapter extends BaseQuickAdapter<AgeList,BaseViewHolder> {

    public RightViewAdapter(int layoutResId, List<AgeList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgeList item) {
        helper.setText(R.id.tv_more_ebookagelevel, item.getAge());

    }
}
