/*
 * Draws a left-hand category menu in which each SelectedInfo is one text row, styled according to
 * its selected flag.
 */
package com.zalvotia.kidbook.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.SelectedInfo;
import com.zalvotia.kidbook.common.MainApp;

import java.util.List;

public class LeftViewAdapter extends BaseQuickAdapter<SelectedInfo, BaseViewHolder> {

    public LeftViewAdapter(int layoutResId, List<SelectedInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedInfo item) {
        TextView tv_book_recommendation = helper.getView(R.id.tv_main_ebooklevel);
        tv_book_recommendation.setText(item.getCategoryName());

        // Selected rows get green bold text on a light grey background, and other rows get dark
        // normal text on white. Both branches set all three properties, so a reused holder never
        // keeps the other style. The data's flags decide the highlight, so changing the selection
        // means updating them and refreshing.
        if (item.getSelected()){
            tv_book_recommendation.setTextColor(MainApp.instances.getResources().getColor(R.color.color_54BB51));
            tv_book_recommendation.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            helper.setBackgroundColor(R.id.tv_main_ebooklevel,MainApp.instances.getResources().getColor(R.color.color_F7F9FB));
        }else {
            tv_book_recommendation.setTextColor(MainApp.instances.getResources().getColor(R.color.color_2F2F2F));
            tv_book_recommendation.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            helper.setBackgroundColor(R.id.tv_main_ebooklevel,MainApp.instances.getResources().getColor(R.color.color_FFFFFF));
        }
    }
}
