/*
 * Offers two ways to change the account password, each opening UpdatePwdActivity with a "type"
 * extra of "pwd" or "code", and shows the stored phone number masked on the code option. Views are
 * bound by ButterKnife in onCreate. The screen registers with the default EventBus there and
 * unregisters in onDestroy, so it can close itself when a "closePwd" string event arrives. Each
 * option's click listener is removed on tap and restored in onResume.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviousUpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    TextView pwd_update;
    TextView code_update;
    ImageView iv_back;//返回按钮
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_update_pwd);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // An empty result leaves the code option with empty text.
        phone = MainApp.getInfo4Account("USER_NAME");
        String SecureAccountNum;
        if (StringUtil.notEmpty(phone)){
            // Keeps the first three characters and everything from index 8 on, so "12345678901"
            // shows as "123*****901" in a colored font after the label.
            SecureAccountNum="使用手机号验证  <font color='#A5A5A5'>"+phone.substring(0,3)+"*****"+phone.substring(8,phone.length())+"</font>";
        }else {
            SecureAccountNum="";
        }
        code_update.setText(Html.fromHtml(SecureAccountNum));
        pwd_update.setOnClickListener(this);
        code_update.setOnClickListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches the listeners that onClick removed, once the user comes back to this screen.
        if (pwd_update != null) {
            pwd_update.setOnClickListener(this);
        }
        if (code_update != null) {
            code_update.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(PreviousUpdatePwdActivity.this, UpdatePwdActivity.class);
        switch (v.getId()) {
            case R.id.pwd_update:
                // Removing the listener stops a second tap from launching another copy before this
                // screen resumes.
                pwd_update.setOnClickListener(null);
                intent.putExtra("type", "pwd");
                break;
            case R.id.code_update:
                code_update.setOnClickListener(null);
                intent.putExtra("type", "code");
                break;
        }
        startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePrePwdActivity(String str) {
        // Any other string posted on the bus is ignored.
        if ("closePwd".equals(str)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
