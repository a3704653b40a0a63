/*
 * Drives a countdown on a TextView. Each tick disables it and shows the whole seconds left, and
 * finishing re-enables it with the resend text, white color and the login tip background.
 */
package com.zalvotia.kidbook.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

public class TimeCount extends CountDownTimer {
    private TextView bnt;
    public TimeCount( long millisInFuture, long countDownInterval,TextView bnt) {
        super(millisInFuture, countDownInterval);
        this.bnt=bnt;
    }

    public TimeCount(long millisInFuture, long countDownInterval){
        super(millisInFuture,countDownInterval);
    }

    @Override
    public void onFinish() {//计时完毕时触发
        bnt.setClickable(true);
        bnt.setEnabled(true);
        bnt.setText("重发验证码");
        bnt.setTextColor(Color.WHITE);
        bnt.setBackgroundResource(R.drawable.shape_new_login_tips);
    }
    @Override
    public void onTick(long millisUntilFinished){//计时过程显示
        bnt.setClickable(false);
        bnt.setEnabled(false);
        // Integer division drops the fraction, so 59500 ms left shows 59.
        bnt.setText(millisUntilFinished /1000+"秒后重试");
        bnt.setBackgroundResource(0);
        bnt.setTextColor(Color.parseColor("#666666"));
    }
}
