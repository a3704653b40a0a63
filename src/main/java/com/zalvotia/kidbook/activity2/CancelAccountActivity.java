/*
 * Deletes the user's account. The user asks for an SMS code sent to the phone number stored as the
 * account user name, enters the four-digit code, and submits it with that user name. Views are
 * bound through ButterKnife. A Handler created in onCreate lets showCodeErrorMsg restore the
 * field's hint after a delay. Errors appear as a red hint in the code field, and a successful
 * deletion returns RESULT_OK and closes the screen.
 */
package com.zalvotia.kidbook.activity2;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.CodeBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.CheckPhoneUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeCount;
import com.zalvotia.kidbook.utils.sign.ChartUtil;
import com.zalvotia.kidbook.utils.sign.SigUtil;

import java.util.Map;

/**
 * 注销账号页面
 */
public class CancelAccountActivity extends BaseActivity {

    @BindView(R.id.et_cancel_account)
    EditText mEdit;
    @BindView(R.id.cancel_account_tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.cancel_account_btn)
    TextView mBtn;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        addListener();
        // showCodeErrorMsg needs this handler. It is only reached from clicks, which come after
        // onCreate.
        handler = new Handler();
    }

    private void addListener() {
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button is enabled only at exactly four characters; any other length
                // disables it.
                if (s.toString().length() == 4) {
                    setTvLoginStatus(true);
                } else {
                    setTvLoginStatus(false);
                }
            }
        });
    }

    /**
     * Changes both the enabled state and the background, so the button's look always matches
     * whether it can be pressed.
     */
    private void setTvLoginStatus(boolean isOk) {
        if (isOk) {
            mBtn.setEnabled(true);
            mBtn.setBackgroundResource(R.drawable.shape_new_login_button);
        } else {
            mBtn.setEnabled(false);
            mBtn.setBackgroundResource(R.drawable.shape_new_loginbutton_unselected);
        }
    }

    @OnClick({R.id.iv_back, R.id.cancel_account_tv_get_code,  R.id.cancel_account_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cancel_account_tv_get_code://获取验证码
                getCode();
                break;
            case R.id.cancel_account_btn://注销
                unsubscribe(mEdit.getText().toString());
                break;
        }
    }

    private void getCode() {
        try {
            // The number comes from the stored account, not from the field. Null means an error
            // has already been shown.
            String mobile = getInputedMobileNew(getString(R.string.send_fail_phone_error));
            if (mobile != null) {
                if (!InternetMonitor.checkInternet(MainApp.instances, true))
                    return;
                String nonceStr = ChartUtil.getRandomString();
                String timestamp = ChartUtil.getTimeStamp()+"";
                // The first matching check wins: a number passing checkPhoneHk, checkPhoneAM or
                // checkPhoneTW gets 852, 853 or 886 put in front. Other numbers stay unchanged.
                if (CheckPhoneUtil.checkPhoneHk(mobile)) {
                    mobile = "852" + mobile;
                }else if(CheckPhoneUtil.checkPhoneAM(mobile)) {
                    mobile = "853" + mobile;
                }else if(CheckPhoneUtil.checkPhoneTW(mobile)) {
                    mobile = "886" + mobile;
                }
                // The signature covers the prefixed number, the nonce and the timestamp, the same
                // values sent in the request.
                String sig = SigUtil.getSign(mobile, nonceStr, timestamp);
                NetUtil.getInstance().getCodeSign(mobile,"ojdkfjlfdew_=", nonceStr, timestamp, sig, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CodeBean bean = JSON.parseObject(response.body(), CodeBean.class);
                        LogManager.d("", "onSuccess: basebean=" + bean.toString());
                        // State 1 means the code was sent. Otherwise the server's message, or a
                        // default text when it is null, shows as the field hint.
                        if (1 == bean.getState()) {
                            LogManager.d(this.getClass().getSimpleName(),
                                    "成功获取验证码 ");
                            // Five-minute countdown on the get-code view, ticking each second.
                            new TimeCount(5 * 60 * 1000, 1000, mTvGetCode).start();
                            PostToast.show(R.string.checkCodeSendSuccess, R.drawable.happy_image);
                        } else {
                            String message = bean.getMessage();
                            if (message == null)
                                message = getString(R.string.get_code_fail);
                            showCodeErrorMsg(message);
                        }
                    }
                });
            }
        }catch (Exception e){
            // Any exception during the request setup is printed and otherwise ignored, so the user
            // sees no message.
            e.printStackTrace();
        }
    }

    private String getInputedMobileNew(String failMessage) {
        String num = MainApp.getInfo4Account("USER_NAME");
        // An empty stored user name shows the "input not empty" message. A number that passes
        // CheckPhoneUtil.onCheck is returned, and any other shows failMessage and returns null.
        if (num.isEmpty()) {
            showCodeErrorMsg(getResources().getString(R.string.inputNotBeEmpty));
            return null;
        } else if (num != null) {
            if (CheckPhoneUtil.onCheck(num)) {
                return num;
            }
            showCodeErrorMsg(failMessage);
        }
        return null;
    }

    /**
     * 处理错误信息的代码封装
     *
     * @param failInfo
     */
    private void showCodeErrorMsg(String failInfo) {
        // The error appears as a red hint on an emptied field. After 2 seconds the default hint
        // and grey colour return; anything typed in between stays.
        mEdit.setText("");
        // The field is emptied so the red hint shows. After 2 seconds the default hint and grey
        // colour come back, and any text typed meanwhile stays.
        mEdit.setHint(failInfo);
        mEdit.setHintTextColor(getResources().getColor(R.color.color_F63427));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEdit.setHint(getResources().getString(R.string.login_code_hint));
                mEdit.setHintTextColor(getResources().getColor(R.color.color_D4D4D4));
            }
        }, 2000);
    }

    /**
     * 账号注销
     * @param verificationCode
     */
    private void unsubscribe(String verificationCode){
        // The code is sent with the stored user name, serialised by Gson from an ArrayMap.
        String userName = MainApp.getInfo4Account("USER_NAME");
        Map<String, Object> params = new ArrayMap<>();
        params.put("userName",userName);
        params.put("verificationCode",verificationCode);
        String paramJson = new Gson().toJson(params);
        NetUtil.postToServer("https://203.0.113.10/user//logoutAccount",token,paramJson,new NewStringCallback(mContext){
            @Override
            public void onSuccess(Response<String> response) {
                // The base callback's onSuccess runs before the body is parsed here.
                super.onSuccess(response);
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                // Code 1 means the account was deleted. Any other code shows the server's msg and
                // keeps the screen open.
                if(1 == baseBean.getCode()){
                    PostToast.show("注销成功");
                    setResult(RESULT_OK);
                    finish();
                }else{
                    PostToast.show(baseBean.getMsg());
                }
            }
        });
    }
}
