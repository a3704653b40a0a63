/*
 * Lets a user change their password in one of two modes chosen by the "type" intent extra. In
 * "pwd" mode the user enters the current, new and confirm passwords. In "code" mode the user
 * enters new and confirm passwords plus a 4-character code requested through get_code. The same
 * three EditTexts are relabelled per mode, so old_pwd_edit, pwd_edit and again_pwd_edit mean
 * different things in each. Text watchers set four flags, and setTvLoginStatus enables
 * finished_btn only when all are true. A tap then checks that the passwords match and posts the
 * encrypted fields; on success it posts "closePwd" to EventBus and finishes.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.BaseMagBean;
import com.zalvotia.kidbook.bean.CodeBean;
import com.zalvotia.kidbook.bean.UpdatePwdBean;
import com.zalvotia.kidbook.bean.UpdatePwdCodeBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.CheckPhoneUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeCount;
import com.zalvotia.kidbook.utils.TuringAES;
import com.zalvotia.kidbook.utils.sign.ChartUtil;
import com.zalvotia.kidbook.utils.sign.SigUtil;
import com.zalvotia.kidbook.view.FP;

import org.greenrobot.eventbus.EventBus;

//修改密码
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These nine view fields are filled by UpdatePwdActivity_ViewBinding during ButterKnife.bind
     * in onCreate, so they are null before that; what each one means in each mode is set in
     * initView.
     */
    @BindView(R.id.confirm_tv)
    TextView confirm_tv;
    @BindView(R.id.again_pwd_edit)
    EditText again_pwd_edit;
    @BindView(R.id.new_tv)
    TextView new_tv;
    @BindView(R.id.pwd_edit)
    EditText pwd_edit;
    @BindView(R.id.old_tv)
    TextView old_tv;
    @BindView(R.id.old_pwd_edit)
    EditText old_pwd_edit;
    @BindView(R.id.get_code)
    TextView get_code; //获取验证码
    @BindView(R.id.finished_btn)
    TextView finished_btn;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    private InputMethodManager inputMethodManager;
    private Handler handler;
    /**
     * Validity flags read together by setTvLoginStatus. Watchers update them from old_pwd_edit
     * (1), pwd_edit (2) and again_pwd_edit (3 or Code, depending on mode); initView presets the
     * one a mode has no field for to true.
     */
    private boolean inputStatusPassword1;
    private boolean inputStatusPassword2;
    private boolean  inputStatusPassword3;
    private boolean inputStatusCode;
    private NetUtil netUtil;
    private TuringAES turingAES;
    /**
     * Overwritten in initView by the intent extra. Any value other than "pwd" or "code", null
     * included, sets no labels and presets no flag, so finished_btn can never be enabled.
     */
    private String type ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        // Must run after setContentView so the ids resolve, and before any bound view is touched
        // below.
        ButterKnife.bind(this);
        finished_btn.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // netUtil, handler and turingAES are created before initView attaches listeners, because
        // getCode, showCodeErrorMsg and the update methods use them.
        netUtil = NetUtil.getInstance();
        handler = new Handler();
        turingAES = new TuringAES();
        initView();
    }

    private void initView() {
        pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // digitsKeyListener is a field initializer, so it already exists when onCreate reaches
        // this point.
        old_pwd_edit.setKeyListener(digitsKeyListener);
        pwd_edit.setKeyListener(digitsKeyListener);
        type = getIntent().getStringExtra("type");
        // Starts disabled; only setTvLoginStatus turns it on, once the flags allow.
        finished_btn.setEnabled(false);
        if("pwd".equals(type)){
            // In pwd mode again_pwd_edit is the confirm field and there is no code, so
            // inputStatusCode is preset true and inputStatusPassword3 tracks the confirm length.
            inputStatusCode = true;
            Log.d("type",type);
            old_tv.setText("密码");
            old_pwd_edit.setHint("请输入当前密码");
            new_tv.setText("新密码");
            pwd_edit.setHint("请输入6-12位密码");
            confirm_tv.setText("确认密码");
            again_pwd_edit.setHint("请输入6-12位密码");
            // Caps the confirm input at 12 characters, the top of the 6–12 range the watchers
            // accept.
            again_pwd_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            again_pwd_edit.setKeyListener(digitsKeyListener);
            again_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            get_code.setVisibility(View.GONE);
        }else if("code".equals(type)){
            old_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // In code mode again_pwd_edit holds the code, so inputStatusPassword3 is preset true
            // and inputStatusCode tracks the code length instead.
            inputStatusPassword3 = true;
            Log.d("type",type);
            old_tv.setText("新密码");
            old_pwd_edit.setHint("请输入6-12位密码");
            new_tv.setText("确认密码");
            pwd_edit.setHint("请输入6-12位密码");
            confirm_tv.setText("验证码");
            again_pwd_edit.setHint("请输入验证码");
            // Four characters, matching the exact length the again_pwd_edit watcher requires in
            // this mode.
            again_pwd_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            again_pwd_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            get_code.setVisibility(View.VISIBLE);
            // get_code only gets a click listener here, so getCode is reachable only in code mode.
            get_code.setOnClickListener(this);
        }
        addListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finished_btn:
                // Disabled first so repeated taps cannot start a second request; every path except
                // a successful update later calls setTvLoginStatus to recompute the state.
                finished_btn.setEnabled(false);
                hideInput();
                if("pwd".equals(type)){
                    // For example "abc123" and "abc124" both pass the 6–12 watcher, so the button
                    // was enabled, but they fail here and the button is restored for correction.
                    if (!pwd_edit.getText().toString().equals(again_pwd_edit.getText().toString())) {
                        FP.showErrorWithStatus(this, "两次密码输入不一致，请重新输入", false);
                        setTvLoginStatus();
                        return;
                    }
                } else if("code".equals(type)){
                    // In code mode the first two fields are the new and confirm passwords, so
                    // those are the pair compared.
                    if (!old_pwd_edit.getText().toString().equals(pwd_edit.getText().toString())) {
                        FP.showErrorWithStatus(this, "两次密码输入不一致，请重新输入", false);
                        setTvLoginStatus();
                        return;
                    }
                }
                updatePwd();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.get_code:
                getCode(); //获取验证码
                break;
        }
    }

    void updatePwd(){
        // Both update methods dismiss this dialog on success, on error, and when postToServer
        // returns false.
        showLoadingDialog();
        if("pwd".equals(type)){
            updatePwdOld();
        }else if("code".equals(type)){
            updatePwdCode();
        }
    }

    private void addListener() {
        old_pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Valid length is 6 to 12 inclusive: 5 characters gives false, 6 gives true, 13
                // gives false. Calling setTvLoginStatus on every edit keeps the button in step.
                if (s.toString().length() < 6 || s.toString().length() > 12) {
                    inputStatusPassword1 = false;
                    setTvLoginStatus();
                } else {
                    inputStatusPassword1 = true;
                    setTvLoginStatus();
                }
            }
        });

        pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() < 6 || s.toString().length() > 12) {
                    inputStatusPassword2 = false;
                    setTvLoginStatus();
                } else {
                    inputStatusPassword2 = true;
                    setTvLoginStatus();
                }
            }
        });

        again_pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if("code".equals(type)){
                    // The LengthFilter(4) set in initView caps input, so a length of exactly 4
                    // means the code is complete.
                    if (s.toString().length() == 4) {//验证码长度
                        inputStatusCode = true;
                        setTvLoginStatus();
                    } else {
                        inputStatusCode = false;
                        setTvLoginStatus();
                    }
                } else if("pwd".equals(type)){
                    if (s.toString().length() < 6 || s.toString().length() > 12) {
                        inputStatusPassword3 = false;
                        setTvLoginStatus();
                    } else {
                        inputStatusPassword3 = true;
                        setTvLoginStatus();
                    }
                }

            }
        });

        old_pwd_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Focus-loss checks only show messages and change no flags; whether the button is
                // enabled is decided by the text watchers alone.
                if (!hasFocus) {
                    if("pwd".equals(type)){
                        if (old_pwd_edit.getText().length() < 6) {
                            FP.showErrorWithStatus(UpdatePwdActivity.this, "输入不正确，请重新输入", false);
                        }
                    }else {
                        if("code".equals(type)){
                            if (old_pwd_edit.getText().length() < 6) {
                                FP.showErrorWithStatus(UpdatePwdActivity.this, getString(R.string.set_password_err_hint), false);
                            }
                        }
                    }
                }
            }
        });

        pwd_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Both the length message and the mismatch message can show for a single focus
                    // loss.
                    if (pwd_edit.getText().length() < 6) {
                        FP.showErrorWithStatus(UpdatePwdActivity.this, getString(R.string.set_password_err_hint), false);
                    }
                    if("code".equals(type)){
                        if (!old_pwd_edit.getText().toString().equals(pwd_edit.getText().toString())) {
                            FP.showErrorWithStatus(UpdatePwdActivity.this, "两次密码输入不一致，请重新输入", false);
                        }
                    }
                }
            }
        });

        again_pwd_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus ) {
                    if("pwd".equals(type)){
                        if (again_pwd_edit.getText().length() < 6) {
                            FP.showErrorWithStatus(UpdatePwdActivity.this, getString(R.string.set_password_err_hint), false);
                        }
                        if (!again_pwd_edit.getText().toString().equals(pwd_edit.getText().toString())) {
                            FP.showErrorWithStatus(UpdatePwdActivity.this, "两次密码输入不一致，请重新输入", false);
                        }
                    }
                }
            }
        });
    }

    private void getCode() {
        // Takes the phone from the stored account's USER_NAME, not from any field on screen; null
        // means a message has already been shown in again_pwd_edit.
        String phone = getInputedMobileNew(getString(R.string.send_fail_phone_error));
        if (phone != null) {
            // 没有网络
            boolean isNetAvailable = InternetMonitor.checkInternet(MainApp.instances, true);
            // When checkInternet returns false, this method stops without showing anything of its
            // own.
            if (!isNetAvailable) {
                return;
            }
            String nonce = ChartUtil.getRandomString();
            String timeStamp = ChartUtil.getTimeStamp() + "";
            // Country codes are prepended before signing, so the sign is computed over the exact
            // number that is sent; a number matching none of the three checks is sent unchanged.
            if (CheckPhoneUtil.checkPhoneHk(phone)) {
                phone = "852" + phone;
            } else {
                if (CheckPhoneUtil.checkPhoneAM(phone)) {
                    phone = "853" + phone;
                } else if (CheckPhoneUtil.checkPhoneTW(phone)) {
                    phone = "886" + phone;
                }
            }
            // The same phone, nonce and timeStamp that produce the sign are passed alongside it in
            // the request.
            String sign = SigUtil.getSign(phone, nonce, timeStamp);
            String client_id = "YOUR_CLIENT_ID";
            netUtil.getCodeSign(phone, client_id, nonce, timeStamp, sign, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String info = response.body();
                    CodeBean basebean = com.alibaba.fastjson.JSON.parseObject(info, CodeBean.class);
                    LogManager.d("", "onSuccess: basebean=" + basebean.toString());
                    // Only state 1 starts TimeCount on get_code, with 300000 and 1000; any other
                    // state shows the server message, or get_code_fail when the message is null.
                    if (1 == basebean.getState()) {
                        LogManager.d(getClass().getSimpleName(), "成功获取验证码 ");
                        //开始倒计时
                        new TimeCount(300000, 1000, get_code).start();
                        PostToast.show(R.string.checkCodeSendSuccess, R.drawable.happy_image);
                    } else {
                        String msg = basebean.getMessage();
                        if (msg == null) {
                            msg = getString(R.string.get_code_fail);
                        }
                        showCodeErrorMsg(msg);
                    }
                }

            });
        }
    }

    /**
     * Returns the account phone if it is non-empty and CheckPhoneUtil.onCheck accepts it;
     * otherwise it shows inputNotBeEmpty or msgPhoneErr in again_pwd_edit and returns null.
     */
    private String getInputedMobileNew(String msgPhoneErr) {
        String phone = MainApp.getInfo4Account("USER_NAME");
        if (phone.isEmpty()) {
            showCodeErrorMsg(getResources().getString(R.string.inputNotBeEmpty));
            return null;
        } else {
            if (!CheckPhoneUtil.onCheck(phone) && phone!=null) {
                showCodeErrorMsg(msgPhoneErr);
                return null;
            } else {
                return phone;
            }
        }
    }




    /**
     * 设置按钮的状态
     */
    private void setTvLoginStatus() {
        // All four flags must hold. With the preset from initView, pwd mode needs three valid
        // password lengths, and code mode needs two valid passwords plus a 4-character code.
        if (inputStatusCode && inputStatusPassword1 && inputStatusPassword2 && inputStatusPassword3) {
            finished_btn.setEnabled(true);
            // The background is swapped together with the enabled state, so the look always
            // matches clickability.
            finished_btn.setBackgroundResource(R.drawable.shape_new_login_button);
        } else {
            finished_btn.setEnabled(false);
            finished_btn.setBackgroundResource(R.drawable.shape_new_loginbutton_unselected);
        }
    }

    /**
     * Shared by several EditTexts. As a field initializer it is ready before onCreate calls
     * initView.
     */
    DigitsKeyListener digitsKeyListener = new DigitsKeyListener() {

        @Override
        protected char[] getAcceptedChars() {
            // Only ASCII digits and letters are accepted; any other typed character is dropped.
            char[] chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
            return chars;
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    };

    private void showCodeErrorMsg(String msg) {
        // Clearing the field fires its watcher, which resets that field's flag and disables
        // finished_btn. The message shows as the hint in an error color and after 3000 ms reverts
        // to login_code_hint.
        again_pwd_edit.setText("");
        again_pwd_edit.setHint(msg);
        again_pwd_edit.setHintTextColor(getResources().getColor(R.color.color_F63427));
        // Each call posts its own runnable, so an earlier pending reset still runs on its own
        // schedule.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                again_pwd_edit.setHint(getResources().getString(R.string.login_code_hint));
                again_pwd_edit.setHintTextColor(getResources().getColor(R.color.color_D4D4D4));
            }
        }, 3000);
    }

    void updatePwdOld(){
        UpdatePwdBean body = new UpdatePwdBean();
        // All three passwords pass through turingAES.encrypt before the bean is serialized with
        // fastjson.
        body.setOldPassword(turingAES.encrypt(old_pwd_edit.getText().toString()));
        body.setPassword(turingAES.encrypt(pwd_edit.getText().toString()));
        body.setConfirmPassword(turingAES.encrypt(again_pwd_edit.getText().toString()));
        // When postToServer returns false, the dialog is dismissed and the button state restored
        // here rather than in a callback.
        if (!NetUtil.postToServer("http://203.0.113.10/user/old/edit/password", token,
                JSON.toJSONString(body), new NewStringCallback(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        dismissLoadingDialog();
                        BaseMagBean info = new Gson().fromJson(response.body(), BaseMagBean.class);
                        // Only code 1 counts as success: "closePwd" is posted on the default
                        // EventBus before finish. Any other code toasts the server message and
                        // restores the button for a retry.
                        if(info.getCode() == 1){
                            EventBus.getDefault().post("closePwd");
                            finish();
                        }else{
                            PostToast.show(info.getMsg());
                            finished_btn.setOnClickListener(UpdatePwdActivity.this);
                            setTvLoginStatus();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On error the dialog closes and the button returns to the state its flags
                        // give.
                        dismissLoadingDialog();
                        setTvLoginStatus();
                    }
                })) {
            dismissLoadingDialog();
            setTvLoginStatus();
        }
    }

    void updatePwdCode(){
        UpdatePwdCodeBean body = new UpdatePwdCodeBean();
        // The code is sent as typed and only the passwords are encrypted. In this mode
        // old_pwd_edit holds the new password and pwd_edit holds the confirmation.
        body.setCode(again_pwd_edit.getText().toString());
        body.setPassword(turingAES.encrypt(old_pwd_edit.getText().toString()));
        body.setConfirmPassword(turingAES.encrypt(pwd_edit.getText().toString()));
        if (!NetUtil.postToServer("http://203.0.113.10/user/phone/edit/password", token,
                JSON.toJSONString(body), new NewStringCallback(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        dismissLoadingDialog();
                        BaseMagBean info = new Gson().fromJson(response.body(), BaseMagBean.class);
                        // Same success and failure handling as updatePwdOld.
                        if(info.getCode() == 1){
                            EventBus.getDefault().post("closePwd");
                            finish();
                        }else{
                            PostToast.show(info.getMsg());
                            finished_btn.setOnClickListener(UpdatePwdActivity.this);
                            setTvLoginStatus();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissLoadingDialog();
                        setTvLoginStatus();
                    }
                })) {
            dismissLoadingDialog();
            setTvLoginStatus();
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideInput() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Using the decor view's window token hides the keyboard whichever field has focus.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

}
