/*
 * Screen for picking a phone dialing code from four regions. Tapping a region row highlights that
 * row, resets the other three, and returns the matching code to the caller in the "address" extra
 * before closing. The back icon closes the screen without setting a result.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * 选择地址的界面
 */
public class PhoneAddressChoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 中国
     */
    public static final String CHINA = "+86";
    /**
     * 中国香港
     */
    public static final String CHINA_HK = "+852";
    /**
     * 中国澳门
     */
    public static final String CHINA_AM = "+853";
    /**
     * 中国台湾
     */
    public static final String CHINA_TW = "+886";
    /**
     * Each region is a row layout plus its label, and the two are always restyled together.
     */
    private RelativeLayout rlChina;
    private RelativeLayout rlChinaHk;
    private RelativeLayout rlChinaAm;
    private RelativeLayout rlChinaTw;
    private ImageView ivAddress;
    /**
     * Code passed in by the caller under the "address" extra and read in onCreate.
     */
    private String address;
    private TextView tvChina;
    private TextView tvChinaHk;
    private TextView tvChinaAm;
    private TextView tvChinaTw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_phone_address);
        Intent intent = getIntent();
        if (intent != null) {
            address = intent.getStringExtra("address");
        }
        // initView must run before clearStatus, because clearStatus styles the views that initView
        // looks up.
        initView();
        // Starts with all four rows in the unselected style.
        clearStatus();
    }

    protected void initView() {
        rlChina = (RelativeLayout) findViewById(R.id.rl_china);
        rlChinaHk = (RelativeLayout) findViewById(R.id.rl_china_hk);
        rlChinaAm = (RelativeLayout) findViewById(R.id.rl_china_am);
        rlChinaTw = (RelativeLayout) findViewById(R.id.rl_china_tw);
        tvChina = (TextView) findViewById(R.id.tv_china);
        tvChinaHk = (TextView) findViewById(R.id.tv_china_hk);
        tvChinaAm = (TextView) findViewById(R.id.tv_china_am);
        tvChinaTw = (TextView) findViewById(R.id.tv_china_tw);
        ivAddress = (ImageView) findViewById(R.id.iv_back_phone_address);
        rlChina.setOnClickListener(this);
        rlChinaHk.setOnClickListener(this);
        rlChinaAm.setOnClickListener(this);
        rlChinaTw.setOnClickListener(this);
        ivAddress.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Each region row restyles itself as selected and then returns its code; toSkip finishes
        // the screen right after the restyle.
        switch (v.getId()) {
            case R.id.rl_china:
                setChinaStatus();
                toSkip(CHINA);
                break;
            case R.id.rl_china_hk:
                setHKStatus();
                toSkip(CHINA_HK);
                break;
            case R.id.rl_china_am:
                setAMStatus();
                toSkip(CHINA_AM);
                break;
            case R.id.rl_china_tw:
                setTWStatus();
                toSkip(CHINA_TW);
                break;

            case R.id.iv_back_phone_address://返回
                finish();
                break;
        }
    }

    /**
     * Each set*Status method selects one row and resets the other three, so exactly one row is
     * styled as selected.
     */
    private void setTWStatus() {
        setStatus(rlChinaTw, tvChinaTw);
        setWhiteBg(rlChina, tvChina);
        setWhiteBg(rlChinaHk, tvChinaHk);
        setWhiteBg(rlChinaAm, tvChinaAm);
    }

    private void setAMStatus() {
        setStatus(rlChinaAm, tvChinaAm);
        setWhiteBg(rlChina, tvChina);
        setWhiteBg(rlChinaTw, tvChinaTw);
        setWhiteBg(rlChinaHk, tvChinaHk);
    }

    private void setHKStatus() {
        setStatus(rlChinaHk, tvChinaHk);
        setWhiteBg(rlChina, tvChina);
        setWhiteBg(rlChinaTw, tvChinaTw);
        setWhiteBg(rlChinaAm, tvChinaAm);
    }

    private void setChinaStatus() {
        setStatus(rlChina, tvChina);
        setWhiteBg(rlChinaTw, tvChinaTw);
        setWhiteBg(rlChinaHk, tvChinaHk);
        setWhiteBg(rlChinaAm, tvChinaAm);
    }

    /**
     * Resets all four rows to the unselected style.
     */
    private void clearStatus() {
        setWhiteBg(rlChina, tvChina);
        setWhiteBg(rlChinaTw, tvChinaTw);
        setWhiteBg(rlChinaHk, tvChinaHk);
        setWhiteBg(rlChinaAm, tvChinaAm);
    }


    /**
     * Selected style: background color_F7F9FB and text color_FA9A3A; setWhiteBg is the unselected
     * counterpart.
     */
    private void setStatus(RelativeLayout relativeLayout, TextView textView) {

        relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_F7F9FB));
        textView.setTextColor(mContext.getResources().getColor(R.color.color_FA9A3A));
    }

    private void setWhiteBg(RelativeLayout relativeLayout, TextView textView) {

        relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFFF));
        textView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
    }



    /**
     * Puts the chosen code in the result Intent under the "address" key, sets result code 0 and
     * closes the screen; the caller reads the code from that extra.
     */
    private void toSkip(String address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        setResult(0, intent);
        finish();
    }


}
