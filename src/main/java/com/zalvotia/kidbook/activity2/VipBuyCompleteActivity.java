/*
 * Shows the screen after a VIP purchase and handles its buttons: back closes it, one button opens
 * the member centre web page titled with the member string and then closes, and the other returns
 * to MainActivity.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;

public class VipBuyCompleteActivity extends BaseActivity {

    TextView tvTitle;
    ImageView ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_buycomplete);
        ButterKnife.bind(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.pay_result_vip:
                String title = getResources().getString(R.string.member);
                // The integer passed with the URL and title is forwarded to MainApp as is.
                MainApp.instances.toMemberVip(mContext, "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage", 2, title);
                finish();
                break;
            case R.id.pay_result_action:
                Intent intent = new Intent(mContext, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes the
                // activities above it instead of starting a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
