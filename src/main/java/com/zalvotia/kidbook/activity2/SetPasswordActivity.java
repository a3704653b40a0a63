/*
 * Lets the user set a new password, twice, for the account tied to the "token" intent extra. A
 * custom key listener limits both fields to ASCII letters and digits. Text watchers track whether
 * each field is 6 to 12 characters long, and the confirm button is enabled only while both are.
 * Confirming checks that the two entries match, then sends them through NetUtil. A response with
 * code 1 returns LoginActivity.SETPASSWORD_RES_CODE to the caller and closes the screen.
 */
package com.zalvotia.kidbook.activity2;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LoadingUtil;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    EditText etPassword;
    EditText etPasswordConfirm;
    TextView tvConfirm;
    CheckBox cbWatchPassword;
    CheckBox cbWatchPasswordConfirm;

    /**
     * inputStatus1 and inputStatus2 record whether the first and second fields are a valid length;
     * both start false, so the button begins disabled.
     */
    private boolean inputStatus1;
    private boolean inputStatus2;
    private NetUtil netUtil;
    private String mtoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // The token is sent with the request; if the extra is absent it is null.
        mtoken=getIntent().getStringExtra("token");
        netUtil=new NetUtil();

        initView();
        addListener();
    }

    private void initView() {
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordConfirm = (EditText) findViewById(R.id.et_confirm_password);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        cbWatchPassword = (CheckBox) findViewById(R.id.cb_watch_password);
        cbWatchPasswordConfirm = (CheckBox) findViewById(R.id.cb_watch_confirm_password);
    }

    private void addListener() {

        tvConfirm.setOnClickListener(this);

        // Both fields share one listener instance, so they accept the same character set.
        etPassword.setKeyListener(digitsKeyListener);
        etPasswordConfirm.setKeyListener(digitsKeyListener);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is checked on every edit, inclusive at both ends: "abc12" (5) fails,
                // "abc123" (6) passes, and 13 characters fail again.
                if (s.toString().length() < 6 || s.toString().length() > 12) {
                    inputStatus1 = false;
                    setTvLoginStatus(false);
                } else {
                    inputStatus1 = true;
                    // Passing true still enables the button only if the other field is valid too.
                    setTvLoginStatus(true);
                }
            }
        });

        etPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() < 6 || s.toString().length() > 12) {
                    inputStatus2 = false;
                    setTvLoginStatus(false);
                } else {
                    inputStatus2 = true;
                    setTvLoginStatus(true);
                }
            }
        });

        cbWatchPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // setInputType replaces the field's key listener, so the restricted listener
                    // is set again below; without that, any character could be typed after
                    // toggling.
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                etPassword.setKeyListener(digitsKeyListener);
                // Only letters and digits can be entered, so trimming changes nothing and the
                // cursor lands at the true end of the text.
                String pwd = etPassword.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd))
                    etPassword.setSelection(pwd.length());
            }
        });

        cbWatchPasswordConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    etPasswordConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    etPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                etPasswordConfirm.setKeyListener(digitsKeyListener);
                String pwd = etPasswordConfirm.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd))
                    etPasswordConfirm.setSelection(pwd.length());
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The hint shows when focus leaves a field whose length is invalid, including a
                // field left untouched, since the flags start false.
                if (!b && !inputStatus1) {
                    PostToast.show(getString(R.string.set_password_err_hint));
                }
            }
        });

        etPasswordConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && !inputStatus2) {
                    PostToast.show(getString(R.string.set_password_err_hint));
                }
            }
        });
    }

    DigitsKeyListener digitsKeyListener = new DigitsKeyListener() {
        // 重写父类方法 设置自定义的限制字符
        @Override
        protected char[] getAcceptedChars() {
            // Only these 62 characters can be typed; spaces, symbols and non-Latin letters are
            // ignored.
            return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        }

        // 重写父类方法 设置弹出的输入的类型
        @Override
        public int getInputType() {
            // The keyboard is asked for a text-password layout.
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    };

    private void setTvLoginStatus(boolean btnismoral) {
        // The button is enabled only when the caller allows it and both fields are 6 to 12
        // characters long; otherwise it is disabled and gets the unselected background.
        if (btnismoral && this.inputStatus1 && this.inputStatus2) {
            this.tvConfirm.setEnabled(true);
            this.tvConfirm.setBackgroundResource(R.drawable.shape_new_login_button);
        } else {
            this.tvConfirm.setEnabled(false);
            this.tvConfirm.setBackgroundResource(R.drawable.shape_new_loginbutton_unselected);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                String password = etPassword.getText().toString();
                String confirm=etPasswordConfirm.getText().toString();
                // The comparison is exact and case-sensitive; on a mismatch no request is sent.
                if (!password.equals(confirm)){
                    PostToast.show("两次密码输入不一致，请重新输入");
                    return;
                }
                setPassword(password, confirm);
                break;
        }
    }

    public void setPassword(String password, String password_repeat) {
        LoadingUtil.showLoadingDialog(mContext);
        // The loading dialog is shown before the call; each path below dismisses it.
        boolean isLink = netUtil.setPassword(mtoken,password, password_repeat,
                new NewStringCallback(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        LoadingUtil.dismissLoadingDialog();
                        // On an invalid response the dialog is already dismissed and nothing more
                        // is shown here.
                        if (!ResponseUtil.isValidResponse(response)) {
                            return;
                        }
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(response.body(), BaseBean.class);
                        if (bean != null) {
                            // Code 1 means success; any other code shows the server's message and
                            // the screen stays open.
                            if (bean.getCode() == 1) {
                                setResult(LoginActivity.SETPASSWORD_RES_CODE);
                                finish();
                            } else {
                                PostToast.show(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        PostToast.show("网络出问题了，请重新尝试。");
                        LoadingUtil.dismissLoadingDialog();
                        // After a network error the button is disabled until the user edits a
                        // field again.
                        setTvLoginStatus(false);
                    }
                });
        // When NetUtil reports false, the dialog is dismissed here and the button is re-enabled,
        // subject to both length checks.
        if (!isLink) {
            setTvLoginStatus(true);
            LoadingUtil.dismissLoadingDialog();
        }
    }
}
