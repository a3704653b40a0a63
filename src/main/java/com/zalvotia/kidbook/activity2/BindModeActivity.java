/*
 * Lets the user pick how to bind a device, over WiFi or over 4G, then opens MainActivity showing
 * the bind-step layout with the chosen type. onCreate runs initView before initActionBar, since
 * initActionBar writes into the title view that initView looks up. This activity handles every
 * click itself in onClick, dispatching on the view id.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainActivity;

public class BindModeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIvBack;
    private TextView mTvTitle;
    private FrameLayout mFlCommonActionbar;
    private RelativeLayout mRlWifi;
    private RelativeLayout mRlBluetooth;
    /**
     * Type value sent when the rl_4G row is tapped. The WiFi row sends "2" instead.
     */
    public static final String PHONE4G = "4G";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mode);
        StatusBarUtil.setLightMode(this);

        initView();
        initActionBar();

    }

    private void initView(){
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFlCommonActionbar = (FrameLayout) findViewById(R.id.fl_common_actionbar);

        mRlWifi = (RelativeLayout) findViewById(R.id.rl_wifi);
        mRlWifi.setOnClickListener(this);
        // mRlBluetooth holds the rl_4G row, so its clicks reach the rl_4G case in onClick.
        mRlBluetooth = (RelativeLayout) findViewById(R.id.rl_4G);
        mRlBluetooth.setOnClickListener(this);
    }

    private void initActionBar(){
        mTvTitle.setText(R.string.activity_bind_mode_tv_title);
    }

    /**
     * Only delegates to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_wifi:
                toPage("2");
                break;
            case R.id.rl_4G:
                toPage(PHONE4G);
                break;
            default:
                break;
        }
    }
    /**
     * Passes "isCallBack" as true, the page_bind_step layout id as "layout", and the chosen type.
     * This activity is not finished here, so it stays beneath MainActivity.
     */
    private void toPage(String type){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isCallBack", true);
        intent.putExtra("layout", R.layout.page_bind_step);
        intent.putExtra("type", type);

        startActivity(intent);
    }
}
