/*
 * Wi-Fi picker dialog sized to nearly the whole screen, with an adapter that turns each ScanResult
 * into one list row. onCreate sets the layout and window size when the dialog is first shown. The
 * adapter marks networks it can't use and shows a lock on protected ones.
 */
package com.zalvotia.kidbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.UIUtils;

import java.util.List;

public class ConnectWifiDialog extends Dialog {

    public ConnectWifiDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_connect_wifi);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        // Width and height are the screen size minus margins of 32 and 60 dip, turned into pixels
        // by UIUtils.dip2px, so a strip of the screen stays visible around the dialog.
        attributes.width = this.getContext().getResources().getDisplayMetrics().widthPixels - UIUtils.dip2px(this.getContext(), 32);
        attributes.height = this.getContext().getResources().getDisplayMetrics().heightPixels - UIUtils.dip2px(this.getContext(), 60);
        this.getWindow().setAttributes(attributes);
    }

    public class wifiAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {
        public wifiAdapter(int layoutResId, List<ScanResult> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScanResult item) {
            int frequency = item.frequency;
            String frequencyText = frequency + "";

            // The frequency in MHz is checked by its first digit: 2437 starts with "2" and gets no
            // suffix, while 5180 starts with "5" and has the 5G-not-supported note added to its
            // name.
            String unsupportedHint = frequencyText.startsWith("2") ? "" : "(5G信号不支持)";

            helper.setText(R.id.new_wifi_name, item.SSID + unsupportedHint);

            helper.setImageResource(R.id.iv_intension, R.drawable.ic_new_wifi);

            // Capabilities naming WPA, WEP or RSN mean the network needs a password; open networks
            // get no lock icon.
            boolean wpa = item.capabilities.contains("WPA") || item.capabilities.contains("WEP") || item.capabilities.contains("RSN");
            helper.setImageResource(R.id.iv_lock, R.drawable.ic_new_lock);
            helper.setVisible(R.id.iv_lock, wpa);
        }
    }

}
