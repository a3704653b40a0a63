/*
 * Runs the login screen: a phone field, a second field that switches between password and SMS
 * code, and a WeChat authorization path. Text watchers keep two flags, inputStatusPhone and
 * inputStatusCode, and setTvLoginStatus reads them to enable or disable the login button. Tapping
 * login validates the input and sends a password or code request through NetUtil; each callback
 * feeds onLoginResponse, which either saves the account and opens MainActivity, or first opens
 * SetPasswordActivity, whose result code leads back to saveUserInfoAndToPageHome. WeChat
 * authorization codes arrive through an EventBus subscription, so initValue registers this
 * activity and onDestroy unregisters it.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.shardpreferences.SH;
import com.pelmebex.lib.util.RegexUtil;
import com.mob.MobSDK;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.CodeBean;
import com.zalvotia.kidbook.bean.WXCodeEventBean;
import com.zalvotia.kidbook.bean2.NewLoginBean;
import com.zalvotia.kidbook.bean2.WechatLoginBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.CheckPhoneUtil;
import com.zalvotia.kidbook.utils.LoadingUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.LogUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.SystemUtil;
import com.zalvotia.kidbook.utils.TimeCount;
import com.zalvotia.kidbook.utils.WeChatUtil;
import com.zalvotia.kidbook.utils.sign.ChartUtil;
import com.zalvotia.kidbook.utils.sign.SigUtil;
import com.zalvotia.kidbook.view.widget.HookCheckBox;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick switch keyed on view id handles every tappable view; each registered view needs a
 * matching case, or its taps do nothing.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the dial-prefix picker; onActivityResult accepts that result only when the
     * result code is also 0 and data is present.
     */
    public static final int ADDRESS_RES_CODE = 1113;
    /**
     * Both the password and SMS paths pass this as loginPath to onLoginResponse.
     */
    public static final int PHONE_LOGIN = 1; //手机号登录
    public static final int WECHAT_LOGIN = 2; //微信登录
    /**
     * Preference key for the refresh token written by saveUserInfoAndToPageHome.
     */
    public static final String REFRESHTOKEN = "refreshToken";
    /**
     * Preference key under which the WeChat bind-phone branch stores the unionId before opening
     * WechatPhoneActivity.
     */
    public static final String UNIONID = "unionId";
    public static final String LOGIN_STATUS = "loginStatus";
    /**
     * Key read in initValue to prefill the phone field; saveUserInfoAndToPageHome writes the same
     * key as the literal "mobileHJ".
     */
    public static final String MOBILEHJ = "mobileHJ";
    public static final String PASSWORDHJ = "passwordHJ";
    /**
     * Matched against resultCode, not requestCode, in onActivityResult; this one makes the screen
     * save the pending dataBean and go home.
     */
    public static final int SETPASSWORD_RES_CODE = 1111;
    /**
     * Also matched as a resultCode; the returned "phone" extra refills the phone field.
     */
    public static final int RESTPASSWORD_RES_CODE = 1112;
    public static final String TAG = "LoginActivity";
    private EditText mPhone;
    private EditText mCode;
    private TextView tvGetCode;
    private TextView tvLogin;
    private TextView mPhoneAddress;
    private ImageView ivClear;
    private RelativeLayout rlWechatLogin;
    private RelativeLayout rlCutLogin;
    private ImageView ivCutLogin;
    private TextView tvCutName;
    private TextView tvPassword;
    private TextView tvForgetPassword;
    private TextView tvLoginTitle;
    private CheckBox cbWatch;
    private TextView chtvGetCode;
    private RelativeLayout rlEditTelCode;
    private TextView tvPhoneAddress;

    private IWXAPI api;
    private HookCheckBox hookCheckBox;
    private TextView tvUserAgreement;

    /**
     * Starts true, so the screen opens in password mode; it picks the hint, the length rule in the
     * code watcher and the login request to send, and onLoginResponse reads it too.
     */
    private boolean isPasswordLoginStatus = true;
    private SH sharedPrefs;
    private TextView tvUserAgreementChild;
    private boolean hasbabyinfo;
    private String hasaddbabyinfo;
    private NetUtil netUtil;
    /**
     * Last validated phone number; getCode may replace it with a region-prefixed form before
     * sending.
     */
    private String mobile;
    /**
     * Current dial prefix, set to "+86" in initValue; the phone watcher uses it to choose the
     * required number length.
     */
    private String phoneAddress;

    /**
     * Installed on mCode in onChangePhone: only ASCII digits and letters can be typed, and the
     * listener reports a hidden-password text type.
     */
    DigitsKeyListener digitsKeyListener = new DigitsKeyListener() {
        @Override
        protected char[] getAcceptedChars() {

            char[] chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
            return chars;
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    };
    /**
     * inputStatusPhone is set by setTvCodeStatus when the phone length matches the prefix rule;
     * inputStatusCode is set by the mCode watcher; the login button needs both.
     */
    private boolean inputStatusPhone;
    private boolean inputStatusCode;

    /**
     * The order matters: views must exist before onChangePhone attaches listeners, and initValue
     * runs last so the saved number it sets goes through the phone watcher with phoneAddress
     * already "+86".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setLightMode(this);
        sharedPrefs = new SH(mContext);
        netUtil = NetUtil.getInstance();
        initView();
        onChangePhone();
        initValue();
    }

    /**
     * Listeners are attached only after obtainView, because several targets (tvForgetPassword,
     * tvPhoneAddress, the agreement links) are looked up there; attaching earlier would hit null
     * fields.
     */
    private void initView() {
        mPhone = this.findViewById(R.id.et_phone);
        mCode = this.findViewById(R.id.et_code);
        tvGetCode = this.findViewById(R.id.tv_get_code);
        tvLogin = this.findViewById(R.id.tv_login);
        mPhoneAddress = this.findViewById(R.id.tv_phone_address);
        ivClear = this.findViewById(R.id.iv_clear);
        rlWechatLogin = this.findViewById(R.id.rl_wechat_login);
        rlCutLogin = this.findViewById(R.id.rl_cut_login);
        obtainView();

        ivClear.setOnClickListener(this);
        rlWechatLogin.setOnClickListener(this);
        rlCutLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvPhoneAddress.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvUserAgreementChild.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        rlWechatLogin.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    /**
     * chtvGetCode and tvGetCode resolve the same id, as do tvPhoneAddress and mPhoneAddress, so
     * changing visibility through one name affects the view the other name enables.
     */
    private void obtainView() {
        tvPassword = this.findViewById(R.id.tv_password);
        cbWatch = this.findViewById(R.id.cb_watch);
        chtvGetCode = this.findViewById(R.id.tv_get_code);
        ivCutLogin = this.findViewById(R.id.iv_cut_login);
        tvForgetPassword = this.findViewById(R.id.tv_forget_password);
        tvCutName = this.findViewById(R.id.tv_cut_name);
        tvLoginTitle = this.findViewById(R.id.tv_login_title);
        rlEditTelCode = this.findViewById(R.id.fl_edit_tel_code);
        hookCheckBox = this.findViewById(R.id.login_check_box);
        tvPhoneAddress = this.findViewById(R.id.tv_phone_address);
        tvUserAgreement = this.findViewById(R.id.tv_user_agreement);
        tvUserAgreementChild = this.findViewById(R.id.tv_user_agreement_child);
        rlWechatLogin = this.findViewById(R.id.rl_wechat_login);
    }


    public void initValue() {
        // A registration exception is only printed, so the screen still opens, but WeChat codes
        // then never reach sendFromWXEntryActivity.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String prefix = "+86";
        phoneAddress = prefix;
        // The default "" leaves the field empty on first use; a saved number fires the phone
        // watcher and may enable the code button at once.
        String mobile = this.mobile = sharedPrefs.getString(MOBILEHJ, "");
        mPhone.setText(mobile);
        // The API handle is obtained and registered here, before any tap can call api.sendReq.
        api = WeChatUtil.getApi(mContext);

        WeChatUtil.regToWx(api);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_agreement:
                this.toWebView("http://doc.app.example/agreement.html", this.mContext.getString(R.string.user_agreement_login));
                break;
            case R.id.tv_user_agreement_child:
                this.toWebView("http://doc.app.example/privacyAgreement.html", "儿童隐私保护政策");
                break;
            case R.id.iv_clear:
                mPhone.setText("");
                break;
            case R.id.tv_phone_address:
                Intent intent = new Intent(this, PhoneAddressChoiceActivity.class);
                intent.putExtra("address", phoneAddress);
                startActivityForResult(intent, ADDRESS_RES_CODE);
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.rl_wechat_login:
                // WeChat login requires the agreement box; the request state is a fixed prefix
                // plus the current milliseconds and is stored on MainApp before the request is
                // sent.
                if (hookCheckBox.isCheck()) {
                    if (WeChatUtil.isWeChatAppInstalled(api, mContext)) {
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "xiaobuke_" + System.currentTimeMillis();

                        MainApp.instances.setwXRandomKey(req.state);
                        api.sendReq(req);
                    } else {
                        PostToast.show(mContext.getString(R.string.no_install_wechat));
                    }
                } else {
                    PostToast.show("请先勾选“同意《童书屋用户协议》”和《儿童隐私政策》");
                }

                break;
            case R.id.rl_cut_login:
                //切换登录
                if (isPasswordLoginStatus) {
                    isPasswordLoginStatus = false;
                    tvPassword.setVisibility(View.GONE);
                    cbWatch.setVisibility(View.GONE);
                    chtvGetCode.setVisibility(View.VISIBLE);
                    tvForgetPassword.setVisibility(View.GONE);
                    ivCutLogin.setImageDrawable(getResources().getDrawable(R.mipmap.ic_password));
                    tvLoginTitle.setText("短信登录");
                    mCode.setText("");
                    mCode.setHint(getResources().getString(R.string.login_code_hint));
                    mCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    tvCutName.setText("密码登录");
                } else {
                    isPasswordLoginStatus = true;
                    tvPassword.setVisibility(View.VISIBLE);
                    cbWatch.setVisibility(View.VISIBLE);
                    chtvGetCode.setVisibility(View.GONE);
                    tvForgetPassword.setVisibility(View.VISIBLE);
                    ivCutLogin.setImageDrawable(getResources().getDrawable(R.mipmap.ic_messages));
                    tvLoginTitle.setText("密码登录");
                    mCode.setText("");
                    mCode.setHint(getResources().getString(R.string.login_password_hint));
                    mCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    cbWatch.setChecked(false);
                    tvCutName.setText("短信登录");
                }


                break;
            case R.id.tv_login:
                // Login needs the agreement box, a phone that passes CheckPhoneUtil and a
                // non-empty code or password; the button is disabled before the request so a
                // second tap can't resend, and the callbacks turn it back on.
                if (hookCheckBox.isCheck()) {
                    mobile = getInputedMobileNew(mContext.getString(R.string.login_fail_phone_error));
                    if (mobile != null) {
                        String inputedCode = getInputedCode();
                        if (inputedCode != null) {
                            setTvLoginStatus(false);
                            if (isPasswordLoginStatus) {
                                toPasswordLogin(mobile);
                            } else {
                                toPhoneLogin(mobile);
                            }
                        }
                    }
                } else {
                    PostToast.show("请先勾选“同意《童书屋用户协议》”和《儿童隐私政策》");
                }

                break;
            case R.id.tv_forget_password:
                Intent intentForgetPassword = new Intent(mContext, ForgetPasswordActivity.class);
                String phoneDisplay = mPhone.getText().toString();
                // The number is passed to the reset screen only when it has exactly 11 characters;
                // that result comes back as RESTPASSWORD_RES_CODE in onActivityResult.
                if (!TextUtils.isEmpty(phoneDisplay) && phoneDisplay.length() == 11) {
                    intentForgetPassword.putExtra("Phone", phoneDisplay);
                }
                startActivityForResult(intentForgetPassword, 1);
                break;
        }
    }

    private void toWebView(String url, String title) {
        Intent intentService = new Intent(mContext, WebViewActivity.class);
        Bundle bundleService = new Bundle();
        bundleService.putString("url", url);
        bundleService.putString("title", title);
        intentService.putExtras(bundleService);
        mContext.startActivity(intentService);
    }

    /**
     * Installs every field and checkbox listener; it needs the views from initView and is called
     * once from onCreate.
     */
    private void onChangePhone() {
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = s.toString();
                int length = phone.length();

                // The clear icon shows only while the phone field has text.
                if (length > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
                // Required length follows the prefix: with "+852", seven typed digits keep the
                // get-code button off and the eighth turns it on; any prefix not listed falls to
                // 11.
                if (phoneAddress != null) {
                    switch (phoneAddress) {
                        case "+853"://澳门
                        case "+852"://香港
                            setTvCodeStatus(phone, 8);
                            break;
                        case "+886"://台湾
                            setTvCodeStatus(phone, 10);
                            break;
                        case "+86"://中国大陆
                        default:
                            setTvCodeStatus(phone, 11);
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When the phone field loses focus, the number is checked and any error appears in the
        // code field's hint; the return value is not used.
        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    getInputedMobileNew(LoginActivity.this.mContext.getString(R.string.send_fail_phone_error));
                }
            }
        });

        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // SMS mode needs exactly 4 characters ("1234" enables login); password mode needs
                // 6 or more ("abc12" stays disabled, "abc123" enables). Anything else clears
                // inputStatusCode.
                if (s.toString().length() == 4 && !isPasswordLoginStatus) {
                    inputStatusCode = true;
                    setTvLoginStatus(true);
                } else if (s.toString().length() >= 6 && isPasswordLoginStatus) {
                    inputStatusCode = true;
                    setTvLoginStatus(true);
                } else {
                    inputStatusCode = false;
                    setTvLoginStatus(false);
                }
            }
        });

        // Applied once here; the mode toggle changes input type and length filter but does not
        // install another key listener.
        mCode.setKeyListener(digitsKeyListener);

        cbWatch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked shows the password in clear text and unchecked hides it; the text itself
                // is kept.
                if (isChecked) {
                    mCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                String s = mCode.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    mCode.setSelection(s.length());//将光标移至文字末尾
                }
            }
        });

        // Each change of the agreement box is passed to the Mob SDK as the policy grant result.
        hookCheckBox.setOnCheckChangeListener(new HookCheckBox.OnCheckChangeListener() {
            @Override
            public void onCheckChange(boolean checked) {
                MobSDK.submitPolicyGrantResult(checked, null);
            }
        });

    }

    /**
     * Ignores null so a missing prefix leaves the shown text as it was.
     */
    private void setPhoneAddressText(String phoneAddress) {
        if (phoneAddress != null) {
            mPhoneAddress.setText(phoneAddress);
        }
    }

    /**
     * A true argument is only a request: the button turns on only if both input flags are also
     * true, so setTvLoginStatus(true) after a failed login leaves it off when, for example, the
     * code field was emptied by showErrorMsg.
     */
    private void setTvLoginStatus(boolean status) {
        if (status && inputStatusPhone && inputStatusCode) {
            tvLogin.setEnabled(true);
            tvLogin.setBackgroundResource(R.drawable.shape_new_login_button);
        } else {
            tvLogin.setEnabled(false);
            tvLogin.setBackgroundResource(R.drawable.shape_new_loginbutton_unselected);
        }

    }

    /**
     * Exact-length check: for "+86", 10 or 12 digits both disable the get-code button and clear
     * inputStatusPhone. The label is reset to its default on every phone change.
     */
    private void setTvCodeStatus(String phone, int phoneLength) {
        tvGetCode.setText("获取验证码");
        if (phone.length() == phoneLength) {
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
     * Stops if the number fails validation or there is no connection. Region checks run Hong Kong,
     * then Macau, then Taiwan, and the first match adds "852", "853" or "886" in front of the
     * number. The signature is computed over that prefixed number with the same random string and
     * timestamp that are sent alongside it.
     */
    private void getCode() {
        String msg = mContext.getString(R.string.send_fail_phone_error);
        mobile = getInputedMobileNew(msg);
        if (mobile == null || !InternetMonitor.checkInternet(MainApp.instances, true)) {
            return;
        }
        String random = ChartUtil.getRandomString();
        String timeStamp = "" + ChartUtil.getTimeStamp();
        if (CheckPhoneUtil.checkPhoneHk(mobile)) {
            mobile = "852" + mobile;
        } else if (CheckPhoneUtil.checkPhoneAM(mobile)) {
            mobile = "853" + mobile;
        } else if (CheckPhoneUtil.checkPhoneTW(mobile)) {
            mobile = "886" + mobile;
        }
        String sign = SigUtil.getSign(mobile, random, timeStamp);
        netUtil.getCodeSign(mobile, "ojdkfjlfdew_=", random, timeStamp, sign, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    CodeBean codeBean = JSON.parseObject(response.body(), CodeBean.class);
                    LogUtils.d(TAG, "onSuccess: basebean=" + codeBean.toString());
                    // State 1 means the code was sent: TimeCount runs for 300000 ms (5 minutes),
                    // ticking every 1000 ms, on the get-code button.
                    if (1 == codeBean.getState()) {
                        LogManager.d(this.getClass().getSimpleName(), "成功获取验证码 ");
                        (new TimeCount(300000L, 1000L, tvGetCode)).start();
                        PostToast.show(R.string.checkCodeSendSuccess, R.drawable.happy_image);
                    } else {
                        // A null server message falls back to the get_code_fail string; the
                        // message is shown in the code field's hint.
                        String message = codeBean.getMessage();
                        if (message == null) {
                            message = LoginActivity.this.mContext.getString(R.string.get_code_fail);
                        }
                        showErrorMsg(message);
                    }
                } catch (Exception e) {
                    // A parse failure or a null bean is only logged, so the user sees no message.
                    LogUtils.e(TAG, "getCodeSign##error", e);
                }
            }
        });
    }

    /**
     * Three outcomes: empty input shows the "must not be empty" message through getInput and
     * returns null; input failing CheckPhoneUtil.onCheck shows errMsg and returns null; otherwise
     * returns the raw text.
     */
    private String getInputedMobileNew(String errMsg) {
        String inputedMobileNew = null;
        if (mPhone != null) {
            inputedMobileNew = this.getInput(mPhone);
        }
        if (inputedMobileNew != null) {
            if (CheckPhoneUtil.onCheck(inputedMobileNew)) {
                return inputedMobileNew;
            } else {
                showErrorMsg(errMsg);
            }
        }
        return null;
    }

    /**
     * Same shape as getInputedMobileNew, but it checks with RegexUtil.isMobileSimple and reports
     * failure as a toast instead of in the hint.
     */
    private String getInputedMobile() {
        String inputedMobile = null;
        if (mPhone != null) {
            inputedMobile = this.getInput(mPhone);
        }
        if (inputedMobile != null) {
            if (RegexUtil.isMobileSimple(inputedMobile)) {
                return inputedMobile;
            } else {
                PostToast.show(R.string.inputNotValid);
            }
        }
        return null;
    }


    private String getInputedCode() {
        return this.getInput(mCode);
    }

    /**
     * Returns the text untrimmed, so only a truly empty field counts as empty; empty input also
     * triggers showErrorMsg, which clears mCode.
     */
    private String getInput(EditText editText) {
        if (editText != null) {
            Editable s = editText.getEditableText();
            String ret = s.toString();
            if (ret.isEmpty()) {
                showErrorMsg(getResources().getString(R.string.inputNotBeEmpty));
                return null;
            }
            return ret;
        }
        return null;
    }

    /**
     * The boolean from NetUtil is treated as whether a callback will follow; on false the dialog
     * and button are reset here, since no callback would do it.
     */
    private void toPhoneLogin(String mobile) {
        LoadingUtil.showLoadingDialog(mContext);

        // The code is read again from mCode at send time, and the device MAC address goes with the
        // SMS login, though not with the password login.
        boolean flag = netUtil.toLoginByPhone(mobile, getInputedCode(), SystemUtil.getMac(mContext), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The loading dialog is dismissed inside onLoginResponse, so success needs no
                // dismissal here.
                NewLoginBean newLoginBean = JSON.parseObject(response.body(), NewLoginBean.class);
                setTvLoginStatus(true);
                onLoginResponse(newLoginBean, PHONE_LOGIN);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingUtil.dismissLoadingDialog();
                setTvLoginStatus(true);
            }
        });
        if (!flag) {
            setTvLoginStatus(true);
            LoadingUtil.dismissLoadingDialog();
        }
    }

    /**
     * Same flow as toPhoneLogin, but the request carries the mobile number and the password typed
     * in mCode.
     */
    private void toPasswordLogin(String mobile) {
        LoadingUtil.showLoadingDialog(mContext);

        boolean flag = netUtil.toLoginByPassword(mobile, getInputedCode(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewLoginBean newLoginBean = JSON.parseObject(response.body(), NewLoginBean.class);
                setTvLoginStatus(true);
                onLoginResponse(newLoginBean, PHONE_LOGIN);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingUtil.dismissLoadingDialog();
                setTvLoginStatus(true);
            }
        });
        if (!flag) {
            setTvLoginStatus(true);
            LoadingUtil.dismissLoadingDialog();
        }
    }

    /**
     * Holds the last successful response so that when SetPasswordActivity returns
     * SETPASSWORD_RES_CODE, onActivityResult can save it.
     */
    private NewLoginBean dataBean;

    /**
     * Shared by the password, SMS and WeChat paths; it closes the loading dialog first in every
     * case.
     */
    private void onLoginResponse(NewLoginBean dataBean, int loginPath) {
        LoadingUtil.dismissLoadingDialog();
        if (dataBean != null && dataBean.isSuccess()) {
            this.dataBean = dataBean;
            NewLoginBean.DataBean data = dataBean.getData();
            InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mCode.getWindowToken(), 0);
            }
            String token = dataBean.getData().getTokenDTO().getAccessToken();
            LogUtils.d(TAG, "token received");
            // Any login made in password mode goes straight home, as does an account that already
            // has a password; otherwise the access token is passed to SetPasswordActivity. WeChat
            // logins read the current mode too, so from password mode they go home directly.
            if (data.isSetPassword() || isPasswordLoginStatus) {
                //直接登录并跳转主页
                saveUserInfoAndToPageHome(this.dataBean);
            } else {
                //设置登录密码
                Intent intent = new Intent(mContext, SetPasswordActivity.class);
                intent.putExtra("token", token);
                startActivityForResult(intent, 0);

            }
        } else {
            // Failure shows the server's msg when there is one, else the generic login_fail
            // string.
            String msg = getResources().getString(R.string.login_fail);
            if (dataBean != null && dataBean.getMsg() != null) {
                msg = dataBean.getMsg();
            }
            showErrorMsg(msg);
        }
    }

    /**
     * Builds the Account and sets it on MainApp, saves the refresh token when present, then writes
     * the profile preferences. The saved number goes under the key initValue reads, so the next
     * visit prefills it. finish() takes the login screen off the back stack.
     */
    private void saveUserInfoAndToPageHome(NewLoginBean dataBean) {

        Account account = Account.toApplay(dataBean.getData(), dataBean.getData().getTokenDTO());
        MainApp.setAccount(mContext, account);

        NewLoginBean.DataBean data = dataBean.getData();
        if (data.getTokenDTO() != null) {
            sharedPrefs.put(REFRESHTOKEN, data.getTokenDTO().getRefreshToken());
        }
        // The value saved under "hasaddbabyinfo" ends up following isHasBabyInfo alone: true
        // stores "yes" and false stores "no", whatever was read before.
        hasbabyinfo = data.isHasBabyInfo();
        hasaddbabyinfo = sharedPrefs.getString("hasaddbabyinfo", "");
        if ("".equals(hasaddbabyinfo)) {
            hasaddbabyinfo = "no";
        }
        if (hasbabyinfo) {
            hasaddbabyinfo = "yes";
            sharedPrefs.put("hasbabyinfo", true);
        } else {
            hasaddbabyinfo = "no";
            sharedPrefs.put("hasbabyinfo", false);
        }

        sharedPrefs.put("hasaddbabyinfo", hasaddbabyinfo);
        sharedPrefs.put("mobileHJ", data.getUserName());
        sharedPrefs.put("bindWx", data.isBindWx());
        sharedPrefs.put("wxNickName", data.getWxNickName());
        sharedPrefs.put("wxImageUrl", data.getWxImageUrl());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on the main thread, so it can show the dialog and start requests. The code is saved
     * under "wxCode" for every event type, but only type "login" starts a WeChat login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendFromWXEntryActivity(WXCodeEventBean wxCode) {
        LoadingUtil.showLoadingDialog(mContext);
        SH sharedPrefs = new SH(mContext);
        sharedPrefs.put("wxCode", wxCode.getCode());
        if ("login".equals(wxCode.getType())) {
            toLoginByWechat(wxCode.getCode());
        }
    }


    /**
     * Server code 1 goes to onLoginResponse; 11004 reparses the same body as WechatLoginBean to
     * get the unionId, saves it under UNIONID and opens WechatPhoneActivity; any other code toasts
     * the server msg or login_fail.
     */
    public void toLoginByWechat(String code) {
        final String mac = SystemUtil.getMac(mContext);

        LogUtils.d(TAG, "mac:" + mac);

        netUtil.toLoginByWechat(code, mac, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewLoginBean newLoginBean = JSON.parseObject(response.body(), NewLoginBean.class);
                if (newLoginBean != null) {
                    if (1 == newLoginBean.getCode()) {
                        //登录成功
                        LogUtils.d(TAG, "wechat login success");
                        onLoginResponse(newLoginBean, WECHAT_LOGIN);
                    } else if (11004 == newLoginBean.getCode()) {
                        //需要绑定手机号
                        WechatLoginBean loginBean = JSON.parseObject(response.body(), WechatLoginBean.class);
                        LogUtils.d(TAG, "wechat login bind=" + new Gson().toJson(loginBean));

                        String unionId = loginBean.getData().getUnionId();
                        if (unionId != null) {
                            sharedPrefs.put(UNIONID, unionId);
                        }

                        LoadingUtil.dismissLoadingDialog();
                        Intent intent = new Intent(mContext, WechatPhoneActivity.class);
                        startActivity(intent);
                    } else {

                        String msg = newLoginBean.getMsg();
                        if (msg == null) {
                            msg = mContext.getString(R.string.login_fail);
                        }
                        LoadingUtil.dismissLoadingDialog();
                        PostToast.show(msg);
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogUtils.e(TAG, "toLoginByWechat##onError" + response.body());
                LoadingUtil.dismissLoadingDialog();
            }
        });
    }

    /**
     * Pairs with the registration in initValue, so no events reach this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created when the activity is built, on the thread that builds it, so the delayed hint
     * restore runs there too.
     */
    private Handler handler = new Handler();

    /**
     * Clears mCode, which through its watcher also disables login, then shows the message as a red
     * hint on an error background. After 3000 ms the hint, color and background return to the ones
     * for the current mode. Each call posts its own restore, so a second error shown within 3 s is
     * reverted when the first timer fires.
     */
    private void showErrorMsg(String msg) {
        mCode.setText("");
        mCode.setHint(msg);
        mCode.setHintTextColor(getResources().getColor(R.color.color_F63427));
        rlEditTelCode.setBackground(getResources().getDrawable(R.drawable.shape_corner_trans_err));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 错误3s后恢复
                String hint = isPasswordLoginStatus ? getResources().getString(R.string.login_password_hint) : getResources().getString(R.string.login_code_hint);
                mCode.setHint(hint);
                mCode.setHintTextColor(getResources().getColor(R.color.color_D7D7D7));
                rlEditTelCode.setBackground(getResources().getDrawable(R.drawable.shape_corner24_trans));
            }
        }, 3000);
    }


    /**
     * A new prefix clears the phone field so the length rule runs again. The switch reads
     * resultCode whatever the request was, so only the codes returned by the password screens pick
     * a case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADDRESS_RES_CODE && resultCode == 0 && data != null) {
            String address = data.getStringExtra("address");
            if (!TextUtils.isEmpty(address)) {
                phoneAddress = address;
                mPhoneAddress.setText(phoneAddress);
                mPhone.setText("");
            }
        }
        switch (resultCode) {
            case SETPASSWORD_RES_CODE:
                saveUserInfoAndToPageHome(dataBean);
                break;
            case RESTPASSWORD_RES_CODE:
                if (data != null) {
                    String name = data.getStringExtra("phone");
                    if (!TextUtils.isEmpty(name)) {
                        mPhone.setText(name);
                    }
                }
                break;
        }
    }
}
