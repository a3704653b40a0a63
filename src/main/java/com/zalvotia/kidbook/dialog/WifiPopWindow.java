/*
 * A full-width popup that lists Wi-Fi scan results by network name in a vertical RecyclerView. The
 * caller builds it, passes results through setData, and then shows it.
 */
package com.zalvotia.kidbook.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;

import java.util.List;

public class WifiPopWindow extends PopupWindow {

    private WifiAdapter wifiAdapter;
    private RecyclerView recyclerView;

    public WifiPopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.wifilist_popwindow, null);
        setContentView(view);
        // Starts with no data; setData fills it later.
        wifiAdapter = new WifiAdapter(R.layout.item_wifilist, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.newrv_wifilist);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Focusable and outside-touchable with a non-null transparent background, so a touch
        // outside dismisses the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        recyclerView.setAdapter(wifiAdapter);
    }


    /**
     * setNewData replaces the whole list rather than appending to it.
     */
    public void setData(List<ScanResult> scanResultList) {
        wifiAdapter.setNewData(scanResultList);
    }

    public class WifiAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {

        public WifiAdapter(int layoutResId, List<ScanResult> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScanResult item) {
            // Only the SSID is shown, so a result with an empty SSID gives a blank row.
            helper.setText(R.id.tv_wifi_name, item.SSID);
        }
    }
}
