/*
 * Lists Wi-Fi scan results, showing each network's SSID in its row; the constructor also keeps the
 * given list reference in mScanResult.
 */
package com.zalvotia.kidbook.adapter;

import android.net.wifi.ScanResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;

import java.util.List;

public class NewWifiAdapter extends BaseQuickAdapter<ScanResult,BaseViewHolder> {

    private List<ScanResult> mScanResult;

    public NewWifiAdapter(int layoutResId, List<ScanResult> data) {
        super(layoutResId, data);
        this.mScanResult = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanResult item) {
        helper.setText(R.id.tv_wifi_name,item.SSID);

    }

}
