/*
 * Binds each Category to an icon and a name in a single-layout quick adapter row.
 */
package com.zalvotia.kidbook.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Category;

/**
 * 功能描述：资质
 */

public class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

    public CategoryAdapter() {
        super(R.layout.item_aptitude_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        // getIcid is used directly as a drawable resource id.
        helper.setImageResource(R.id.iv_category, item.getIcid());
        helper.setText(R.id.tv_category, item.getName());
    }
}
