/*
 * Fills each emotion_item_layout row with the emotion's image resource and name, through
 * BaseQuickAdapter's convert call for each item.
 */
package com.zalvotia.kidbook.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.EmotionBean;

public class EmotionListAdapter extends BaseQuickAdapter<EmotionBean, BaseViewHolder> {
    
    public EmotionListAdapter() {
        super(R.layout.emotion_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmotionBean item) {
        helper.setImageResource(R.id.iv_emoticon,item.getImageResId());
        helper.setText(R.id.tv_name,item.getName());
    }
}
