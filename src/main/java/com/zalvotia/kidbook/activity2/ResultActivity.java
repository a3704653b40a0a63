/*
 * Shows the result of a WeChat payment and offers a follow-up action. initView reads the boolean
 * "success" extra, then sets the icon, the title text and colour, and the action label, and tags
 * the action view with 200 for success or 400 for failure. Clicking that view runs
 * handlePayResult. On success it either refreshes membership or opens the course detail with a
 * refresh flag. On failure it retries the payment with the request stored on MainApp. It then
 * closes the screen. onDestroy clears that stored request.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CourseDetailActivity;
import com.zalvotia.kidbook.bean.CPayReq;
import com.zalvotia.kidbook.common.Constants;
import com.zalvotia.kidbook.common.GoodsType;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.ShareBaseActivity;

/**
 * 微信支付结果
 */
public class ResultActivity extends ShareBaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView tv_title;
    private Button mBtBackHome, mBtShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);  // translucent status bar
        StatusBarUtil.setLightMode(this); // light mode
        initView();
        initAuthorization();
        // Hides the iv_right view but keeps its space in the layout, because INVISIBLE is used
        // rather than GONE.
        View view = contextView.findViewById(R.id.iv_right);
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void handleBondle(Intent intent, Bundle bundle) {
    }

    @Override
    protected int bindLayout() {
        return R.layout.wxpay_result_layout;
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mBtBackHome = (Button) findViewById(R.id.bt_back_home);
        mBtShare = (Button) findViewById(R.id.bt_share);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Each listener is attached only when its view was found, so a layout without one of these
        // ids does not crash here.
        if (null != mBtBackHome) {
            mBtBackHome.setOnClickListener(this);
        }
        if (null != mBtShare) {
            mBtShare.setOnClickListener(this);
        }
        if (null != mIvBack) {
            mIvBack.setOnClickListener(this);
        }
        if (null != tv_title) {
            tv_title.setText("购买结果");
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, so the screen then shows the failure state.
            boolean isSuccess = intent.getBooleanExtra("success", false);
            ImageView logIv = (ImageView) findViewById(R.id.iv_pay_result_icon);
            logIv.setImageResource(isSuccess ? R.mipmap.pay_success : R.mipmap.pay_failed);

            TextView resultTitle = (TextView) findViewById(R.id.tv_wxpay_result);
            TextView actionRes = (TextView) findViewById(R.id.pay_result_action);
            // This code is stored as the tag of the action view and read back in handlePayResult;
            // it stays 400 unless the payment succeeded.
            int resultCode = 400;

            int different = R.string.pay_failed, payagin = R.string.pay_again;
            int textColor = Color.parseColor("#212121");

            if (isSuccess) {
                resultCode = 200;
                different = R.string.pay_success;
                payagin = R.string.custom_buying_combo_completed;
                textColor = Color.parseColor("#58DB67");
            }

            if (null != resultTitle) {
                resultTitle.setText(different);
                resultTitle.setTextColor(textColor);
            }


            if (null != actionRes) {
                actionRes.setText(payagin);
                // For example, success gives tag 200 and the "combo completed" label, while
                // failure gives tag 400 and the "pay again" label.
                actionRes.setTag(resultCode);
                actionRes.setOnClickListener(this);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                toHome();
                break;
            case R.id.bt_back_home:
                toHome();
                break;
            case R.id.bt_share:
                this.startImgMold(shareBean);
                break;
            case R.id.pay_result_action:
                handlePayResult(v.getTag());
                break;
            default:
                break;
        }
    }

    private void handlePayResult(Object tag) {
        // A missing or non-Integer tag skips both branches, but the screen still closes below.
        if (tag != null && tag instanceof Integer) {
            int resultCode = (int) tag;
            if (200 == resultCode) {
                // Only the MEMBER and LESSON goods types have a follow-up; any other type just
                // closes the screen.
                if (Constants.goodsType == GoodsType.MEMBER)
                    MainApp.instances.doUpdateMember(true);


                if (Constants.goodsType == GoodsType.LESSON) {
                    Intent intent = new Intent(this, CourseDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("refresh", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            } else if (400 == resultCode) {
                // The retry reuses the request stored on MainApp, which onDestroy sets to null, so
                // it must be read while this activity is alive.
                CPayReq payReq = MainApp.instances.getPayReq();
                MainApp.instances.try2payByWeChat(MainApp.instances, payReq);
            }
        }
        // Runs on every path, so the result screen always closes after any follow-up has been
        // started.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The back arrow and the home button both route here, passing MainActivity.class to
     * removeExceptActivity.
     */
    private void toHome() {
        MainApp.instances.removeExceptActivity(MainActivity.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the payment request stored on MainApp once this result screen is gone.
        MainApp.instances.setPayReq(null);
    }
}
