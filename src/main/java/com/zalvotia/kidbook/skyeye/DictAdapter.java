/*
 * Binds call-log entries to rows of a single layout registered as item type 0. For each CallDict
 * it picks an in or out icon from who started the call and builds the direction text with the
 * relationship name. It also colors and labels the call state and formats the creation time into
 * separate date and time texts.
 */
package com.zalvotia.kidbook.skyeye;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;

import java.util.List;

public class DictAdapter extends BaseMultiItemQuickAdapter<CallDict, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private static final long DEV_MILLIS = -1L;

    public DictAdapter(List<CallDict> data){
        super(data);
        addItemType(0, R.layout.call_dict_item_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, CallDict dict) {
        if (dict == null || helper == null) return;
        
        // whoStart 0 selects the call-in icon and the phrasing in which the child called the
        // relative; any other value gives the reverse order.
        boolean isCallIn = dict.getWhoStart() == 0;
        
        int colorString = Color.parseColor("#070707");
        int colorState = Color.parseColor("#999999");
        String callState = "";
        
        // State 0 turns both texts red. States outside 0 to 2 leave the label empty, with the
        // default dark and gray colors.
        switch (dict.getState()) {
            case 2:
                callState = "已挂断";
                break;
            case 1:
                callState = "已接听";
                break;
            case 0:
                colorString = Color.parseColor("#F04348");
                colorState = colorString;
                callState = "未接通";
                break;
        }

        long time = -1;
        if (!TextUtils.isEmpty(dict.getCreateTime())) {
            // createTime holds seconds as decimal digits and is scaled to milliseconds, so 120
            // becomes 120000. Non-numeric text makes parseLong throw.
            time = Long.parseLong(dict.getCreateTime());
            time = time * 1000;
        }

        String relationshipString = dict.getRelationship();
        if (!TextUtils.isEmpty(relationshipString)) {
            // The literal text null, in any letter case, is shown as an empty relationship.
            if ("null".equalsIgnoreCase(relationshipString))
                relationshipString = "";
        }
        String call = isCallIn ? ("宝贝呼叫了" + relationshipString) : (relationshipString + "呼叫了宝贝");

        helper.setImageResource(R.id.iv_phone_icon, isCallIn ? R.mipmap.call_in_icon : R.mipmap.call_out_icon);
        helper.setText(R.id.tv_call_flow, call);
        helper.setText(R.id.tv_call_action, callState + "");
        helper.setTextColor(R.id.tv_call_flow, colorString);
        helper.setTextColor(R.id.tv_call_action, colorState);
        // A time still equal to the -1 sentinel means there was no createTime, so both time fields
        // are blanked.
        helper.setText(R.id.tv_time_y_m_d, DEV_MILLIS != time ? TimeUtils.getFormatData(time) : "");
        helper.setText(R.id.tv_time_h_m_s, DEV_MILLIS != time ? TimeUtils.get24Time(time) : "");

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
