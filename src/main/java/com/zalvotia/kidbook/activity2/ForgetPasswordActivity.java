/*
 * Runs a password-reset screen: the user enters a phone number, asks for a verification code, then
 * types the code and a new password twice, and the confirm button sends all four to the server.
 * Text watchers on each field set four boolean flags: the phone length fits the chosen region, the
 * code has four characters, and each password has 6–12 characters. setTvLoginStatus enables the
 * confirm button only when all four flags are true. Errors are shown by swapping the hint of the
 * code or confirm field, and a shared Handler restores the hint three seconds later. After a
 * successful reset the activity hands the phone number back to its caller with a result code and
 * finishes.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zalvotia.kidbook.utils.CheckPhoneUtil;
import com.zalvotia.kidbook.utils.LoadingUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.TimeCount;
import com.zalvotia.kidbook.utils.sign.ChartUtil;
import com.zalvotia.kidbook.utils.sign.SigUtil;
import com.zalvotia.kidbook.view.FP;
import com.zalvotia.kidbook.view.widget.PhoneAddressChoiceWindow;

/**
 * Handles clicks on its own views and receives the region picked in the PhoneAddressChoiceWindow
 * popup.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, PhoneAddressChoiceWindow.OnAdderssChoiceListener {

    private String TAG = "ForgetPasswordActivity";

    private ImageView ivBack;
    private ImageView ivClear;
    private EditText etPhone;
    private EditText etPassWord;
    private EditText etPassWordConfirm;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvConfirm;
    private TextView tvAddress;

    private View viewCodeline;
    private View viewConfirmline;
    private Context mContext;
    /**
     * Region code that sets the expected phone length in the phone watcher, and is replaced
     * through onAdderssChoice.
     */
    private String phoneAddress = "+86";//默认+86先
    /**
     * Each flag is written only by the watcher of its own field, and the confirm button needs all
     * four to be true.
     */
    private boolean inputStatusPhone;
    private boolean inputStatusPassword1;
    private boolean inputStatusPassword2;
    private boolean inputStatusCode;

    /**
     * Created in onCreate, so the delayed hint-restoring runnables run on the main thread.
     */
    private Handler handler;
    private NetUtil netUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        mContext = this;
        netUtil = NetUtil.getInstance();
        handler = new Handler();
        // initView must run first because addListener attaches listeners to the views it looks up.
        initView();
        addListener();

        // An optional prefilled number; setText fires the phone watcher, so the get-code button
        // state already matches the prefilled number.
        String phone = getIntent().getStringExtra("Phone");
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            // Puts the cursor after the last character.
            etPhone.setSelection(phone.length());
        }
    }


    private void initView() {

        ivBack = (ImageView) findViewById(R.id.forget_pass_iv_back);
        ivClear = (ImageView) findViewById(R.id.forget_pass_iv_clear);
        etPhone = (EditText) findViewById(R.id.forget_pass_et_phone);
        etPassWord = (EditText) findViewById(R.id.forget_pass_et_password);
        etPassWordConfirm = (EditText) findViewById(R.id.forget_pass_et_confirm_password);
        etCode = (EditText) findViewById(R.id.forget_pass_et_code);
        tvGetCode = (TextView) findViewById(R.id.forget_pass_tv_code_get);
        tvConfirm = (TextView) findViewById(R.id.forget_pass_tv_confirm);
        tvAddress = (TextView) findViewById(R.id.forget_pass_tv_phone_address);
        viewCodeline = findViewById(R.id.forget_pass_view_code_line);
        viewConfirmline = findViewById(R.id.forget_pass_view_confirm_line);

        ivBack.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }


    private void addListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String phone = s.toString();
                // The clear icon is visible only while the field holds text.
                if (phone.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }

                if (phoneAddress == null) {
                    return;
                }
                // Picks the exact digit count the number must have: +852 and +853 need 8, +886
                // needs 10, and every other region, including the default +86, needs 11. For
                // example, "91234567" under +852 enables the get-code button.
                switch (phoneAddress) {
                    case "+852"://香港地区

                        setTvCodeStatus(phone, 8);
                        break;
                    case "+853"://澳门地区

                        setTvCodeStatus(phone, 8);
                        break;

                    case "+886"://台湾地区

                        setTvCodeStatus(phone, 10);
                        break;
                    default:
                        setTvCodeStatus(phone, 11);
                        break;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On blur the number is only validated; the returned value is dropped, so the only effect
        // is an error hint in the code field.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    //手机输入框失去焦点
                    getInputedMobileNew(getString(R.string.send_fail_phone_error));
                }
            }
        });

        etPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // Counts characters only; the key listener already limits them to letters and digits.
            // For example, 5 characters clears the flag, 12 sets it and 13 clears it again.
            // Passing true still enables confirm only when the other three flags are true.
            @Override
            public void afterTextChanged(Editable s) {
                //密码由6~12个数字或字母组成
                if (s.toString().length() >= 6 && s.toString().length() <= 12) {
                    inputStatusPassword1 = true;
                    setTvLoginStatus(true);
                } else {
                    inputStatusPassword1 = false;
                    setTvLoginStatus(false);
                }
            }
        });
        // Attached after the watcher; it limits typing to ASCII letters and digits and hides the
        // text as a password.
        etPassWord.setKeyListener(digitsKeyListener);
        etPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On blur, a length error is shown first. If the length is valid, the two
                // passwords are compared only when focus did not move into the confirm field and
                // both fields are non-empty. A mismatch clears the confirm field and shows the
                // error in its hint.
                if (!b) {//失去焦点，判断是否符合规则，否则弹提示
                    if (!inputStatusPassword1) {
                        FP.showErrorWithStatus(ForgetPasswordActivity.this, getString(R.string.set_password_err_hint), false);
                    } else if (!etPassWordConfirm.hasFocus()) {

                        String password = etPassWord.getText().toString();
                        String confirmPassword = etPassWordConfirm.getText().toString();
                        if (!etPassWordConfirm.hasFocus()) {
                            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                                if (!password.equals(confirmPassword)) {
                                    //两次输入密码不一致，弹提示
                                    showConfirmErrorMsg(getString(R.string.set_password_confirm_err_hint));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });


        etPassWordConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {//失去焦点

                    // Same check as for the first password field, but it reads the confirm field's
                    // flag and skips the comparison when focus moved into the first password
                    // field.
                    if (!inputStatusPassword2) {
                        FP.showErrorWithStatus(ForgetPasswordActivity.this, getString(R.string.set_password_err_hint), false);
                    } else if (!etPassWord.hasFocus()) {
                        String password = etPassWord.getText().toString();
                        String confirmPassword = etPassWordConfirm.getText().toString();
                        if (!etPassWord.hasFocus()) {
                            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                                if (!password.equals(confirmPassword)) {
                                    //两次输入密码不一致，弹提示
                                    showConfirmErrorMsg(getString(R.string.set_password_confirm_err_hint));
                                    return;
                                }
                            }

                        }
                    }

                }
            }
        });

        etPassWordConfirm.setKeyListener(digitsKeyListener);
        etPassWordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //密码由6~12个数字或字母组成
                if (s.toString().length() >= 6 && s.toString().length() <= 12) {
                    inputStatusPassword2 = true;
                    setTvLoginStatus(true);
                } else {
                    inputStatusPassword2 = false;
                    setTvLoginStatus(false);
                }

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // The code is valid only at exactly four characters, so 3 or 5 characters keeps
            // confirm disabled.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 4) {
                    inputStatusCode = true;
                    setTvLoginStatus(true);
                } else {
                    inputStatusCode = false;
                    setTvLoginStatus(false);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.forget_pass_iv_back:
                finish();
                break;
            case R.id.forget_pass_iv_clear:
                etPhone.setText("");
                break;
            case R.id.forget_pass_tv_code_get://发送验证码
                getCode();

                break;
            case R.id.forget_pass_tv_confirm:
                String phone = etPhone.getText().toString();
                String code = etCode.getText().toString();
                String password = etPassWord.getText().toString();
                String passwordConfirm = etPassWordConfirm.getText().toString();
                // The match is checked again here because the flags only test lengths. On a
                // mismatch, clearing the confirm field fires its watcher, which clears
                // inputStatusPassword2 and disables the button.
                if (!password.equals(passwordConfirm)) {
                    //两次输入密码不一致，弹提示
                    showConfirmErrorMsg(getString(R.string.set_password_confirm_err_hint));
                    return;
                }
                // The button stays disabled while the request is out. Only the not-sent branch in
                // resetPassword re-enables it, so after a reply or an error the user must edit a
                // field to enable it again.
                setTvLoginStatus(false);
                resetPassword(phone, code, password, passwordConfirm);
                break;
            case R.id.forget_pass_tv_phone_address:
                // A new popup is built on every tap, and the chosen region comes back through
                // onAdderssChoice.
                PhoneAddressChoiceWindow actionChoiceWindow = new PhoneAddressChoiceWindow(mContext, view);
                actionChoiceWindow.showPopupWindow();
                actionChoiceWindow.setOnAdderssChoiceListener(this);
                break;
        }
    }

    /**
     * Validates the number and checks the network, then builds a random string and a timestamp. It
     * adds a region prefix without "+" to Hong Kong, Macau or Taiwan numbers, signs the request
     * and sends it. The prefix comes from the number's format as judged by CheckPhoneUtil, not
     * from phoneAddress.
     */
    private void getCode() {

        String mobile = getInputedMobileNew(getString(R.string.send_fail_phone_error));
        if (mobile != null) {
            if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
                return;
            }
            String RANDOM = ChartUtil.getRandomString();
            String TIME = "" + ChartUtil.getTimeStamp();

            // Checked in the order Hong Kong, Macau, Taiwan, and the first match wins; any other
            // number is sent with no prefix.
            if (CheckPhoneUtil.checkPhoneHk(mobile)) {
                //验证码添加中国香港区号
                mobile = "852" + mobile;
            } else if (CheckPhoneUtil.checkPhoneAM(mobile)) {
                //验证码添加中国澳门区号
                mobile = "853" + mobile;
            } else if (CheckPhoneUtil.checkPhoneTW(mobile)) {
                //验证码添加中国台湾区号
                mobile = "886" + mobile;
            }

            // The signature is computed over the prefixed number, the same value passed to
            // getCodeSign.
            String SIGN = SigUtil.getSign(mobile, RANDOM, TIME);
            netUtil.getCodeSign(mobile, "YOUR_API_KEY", RANDOM, TIME, SIGN, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    CodeBean basebean = JSON.parseObject(response.body(), CodeBean.class);
                    LogManager.d(TAG, "onSuccess: basebean=" + basebean.toString());
                    // State 1 means the code was sent: a 300000 ms countdown ticking every 1000 ms
                    // (five minutes) runs on tvGetCode. Any other state shows the server message,
                    // or a fallback string when the message is null.
                    if (1 == basebean.getState()) {

                        LogManager.d(getClass().getSimpleName(), "成功获取验证码 ");
                        new TimeCount(300000, 1000, tvGetCode).start();
                        PostToast.show(R.string.checkCodeSendSuccess, R.drawable.happy_image);

                    } else {
                        String errorMsg = basebean.getMessage();
                        if (null == errorMsg) {
                            errorMsg = getString(R.string.get_code_fail);
                        }
                        showCodeErrorMsg(errorMsg);
                    }


                }
            });

        }


    }

    /**
     * Returns the raw text only when CheckPhoneUtil.onCheck accepts it; otherwise it returns null
     * after writing a hint into the code field. An empty field always shows the not-empty message
     * instead of errMsg, and callers treat null as "stop".
     */
    private String getInputedMobileNew(String errMsg) {
        String mobile = etPhone.getEditableText().toString();
        if (mobile.isEmpty()) {
            ForgetPasswordActivity.this.showCodeErrorMsg(getResources().getString(R.string.inputNotBeEmpty));
            return null;
        }
        if (mobile != null) {
            if (CheckPhoneUtil.onCheck(mobile)) {
                return mobile;
            } else {
                showCodeErrorMsg(errMsg);
            }

        }
        return null;
    }


    /**
     * One listener shared by both password fields. Any character outside 0-9, a-z and A-Z, such as
     * a space, symbol or non-ASCII letter, is refused while typing.
     */
    DigitsKeyListener digitsKeyListener = new DigitsKeyListener() {
        @Override
        protected char[] getAcceptedChars() {
            String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            char[] acceptedChars = str.toCharArray();
            return acceptedChars;
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    };


    /**
     * Called on every phone edit; it resets the get-code label and needs the exact length. For
     * example, with num 11, a 10-digit entry disables the button and clears inputStatusPhone.
     */
    private void setTvCodeStatus(String s, int num) {
        tvGetCode.setText("获取验证码");
        if (s.length() == num) {
            inputStatusPhone = true;
            setTvLoginStatus(true);
            tvGetCode.setEnabled(true);
            tvGetCode.setBackgroundResource(R.drawable.shape_new_login_tips);
        } else {
            inputStatusPhone = false;
            setTvLoginStatus(false);
            tvGetCode.setEnabled(false);
            tvGetCode.setBackgroundResource(R.drawable.shape_new_login_tips_unselected);
        }
    }

    /**
     * false always disables confirm; true enables it only if all four input flags are set.
     */
    private void setTvLoginStatus(boolean flag) {
        Log.e(TAG, "FLAG:" + flag);
        Log.e(TAG, "inputStatusPhone:" + inputStatusPhone);
        Log.e(TAG, "inputStatusCode:" + inputStatusCode);
        Log.e(TAG, "inputStatusPassword1:" + inputStatusPassword1);
        Log.e(TAG, "inputStatusPassword2:" + inputStatusPassword2);
        if (flag && inputStatusPhone && inputStatusCode && inputStatusPassword1 && inputStatusPassword2) {
            tvConfirm.setEnabled(true);
            tvConfirm.setBackgroundResource(R.drawable.shape_new_login_button);
        } else {
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.drawable.shape_new_loginbutton_unselected);
        }
    }

    /**
     * Clearing the number fires the phone watcher with an empty string, which clears
     * inputStatusPhone and disables the get-code button until a number of the new region's length
     * is typed.
     */
    @Override
    public void onAdderssChoice(String phoneAddress) {
        //地区选择结果
        this.phoneAddress = phoneAddress;
        tvAddress.setText(phoneAddress);
        //切换地区后清空手机号
        etPhone.setText("");
    }

    /**
     * Clearing the code fires its watcher, so inputStatusCode becomes false. The error is shown as
     * a red hint, and each call posts its own restore of the default hint and colours 3000 ms
     * later.
     */
    private void showCodeErrorMsg(String errorMsg) {
        etCode.setText("");
        etCode.setHint(errorMsg);
        etCode.setHintTextColor(getResources().getColor(R.color.color_F63427));
        viewCodeline.setBackgroundColor(getResources().getColor(R.color.color_FFA8A2));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                etCode.setHint(getResources().getString(R.string.login_code_hint));
                etCode.setHintTextColor(getResources().getColor(R.color.color_D7D7D7));
                viewCodeline.setBackgroundColor(getResources().getColor(R.color.color_E3E3E3));

            }
        }, 3000);
    }

    //重置密码
    public void resetPassword(String phone, String code, String password, String confirmPassword) {
        // The loading dialog is dismissed in every outcome: success, error, or a request that was
        // not sent.
        LoadingUtil.showLoadingDialog(mContext);
        // The boolean result tells whether the request went out; false is handled below the call.
        boolean isNet = netUtil.resetPassword(phone, code, password, confirmPassword, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A response rejected by ResponseUtil ends here silently, after the dialog is
                // closed.
                setTvLoginStatus(false);
                LoadingUtil.dismissLoadingDialog();
                if (!ResponseUtil.isValidResponse(response)) {
                    return;
                }
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                if (baseBean != null) {
                    // Code 1 means success. The phone goes back under the key "phone", lowercase
                    // unlike the incoming "Phone" extra, in the same intent that started this
                    // activity.
                    if (baseBean.getCode() == 1) {
                        Intent intent = getIntent();
                        String mPhone = etPhone.getText().toString();
                        if (!TextUtils.isEmpty(mPhone)) {
                            intent.putExtra("phone", mPhone);
                        }
                        setResult(LoginActivity.RESTPASSWORD_RES_CODE, intent);
                        finish();

                    } else {
                        // A failure shows the server message in the code field, which also empties
                        // the code.
                        showCodeErrorMsg(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                PostToast.show("网络出问题了，请重新尝试。");
                LoadingUtil.dismissLoadingDialog();
                setTvLoginStatus(false);
            }
        });
        // The request was not sent, so the dialog is closed and confirm is re-enabled if all four
        // flags still hold.
        if (!isNet) {
            setTvLoginStatus(true);
            LoadingUtil.dismissLoadingDialog();
        }

    }

    /**
     * Clearing the confirm field fires its watcher and clears inputStatusPassword2; the default
     * hint and colours return after 3000 ms.
     */
    private void showConfirmErrorMsg(String errorMsg) {
        etPassWordConfirm.setText("");
        etPassWordConfirm.setHint(errorMsg);
        etPassWordConfirm.setHintTextColor(getResources().getColor(R.color.color_F63427));
        viewConfirmline.setBackgroundColor(getResources().getColor(R.color.color_FFA8A2));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                etPassWordConfirm.setHint(getResources().getString(R.string.set_password_hint));
                etPassWordConfirm.setHintTextColor(getResources().getColor(R.color.color_D7D7D7));
                viewConfirmline.setBackgroundColor(getResources().getColor(R.color.color_E3E3E3));

            }
        }, 3000);
    }
}
