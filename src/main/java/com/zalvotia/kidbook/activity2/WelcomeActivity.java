/*
 * Launch screen that runs the startup sequence: it stops unless it is the task root, records link
 * parameters, and either shows the privacy-agreement dialog or, once agreement "1" is stored,
 * fetches configuration. getConfig compares a server tag against the app version to set the review
 * flag, then continues to getSecondConfig on every outcome. getSecondConfig stores the app
 * configuration, starts loading the startup image and schedules gotoLogin after LOGINDELAY; on any
 * failure it calls gotoLogin at once. gotoLogin picks the next screen from the stored refresh
 * token and the current account token, possibly after a refresh-token login. onDestroy cancels the
 * posted runnable and dismisses the dialog.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ConfigPair;
import com.zalvotia.kidbook.bean.Configuration;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.ReviewBean;
import com.zalvotia.kidbook.bean2.NewLoginBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.dialog.HintPrivacyPolicyDialog;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.ListUtils;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.LogUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SharedPreUtil;
import com.zalvotia.kidbook.utils.StringUtil;
import com.zalvotia.kidbook.utils.Util;

import java.util.List;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity {
    public static final String TAG = "WelcomeActivity";
    private ImageView iv_welcome_bg;

    /**
     * Milliseconds the launch image stays visible after configuration succeeds, before
     * mSwitchRunnable runs.
     */
    private static final long LOGINDELAY = 2000L;
    /**
     * Kept as one instance so that onDestroy can cancel the exact runnable that getSecondConfig
     * posts.
     */
    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            gotoLogin();
        }
    };

    /**
     * Assigned only in gotoLogin, which must run before onRefreshTokenLogin uses it.
     */
    private NetUtil netUtil;
    private SH sharedPrefs;
    private String refreshToken;

    private HintPrivacyPolicyDialog dialog;

    /**
     * 用户信中是否有宝宝信息
     */
    private boolean hasbabyinfo;
    /**
     * 是否添加了宝宝信息
     */
    private String hasaddbabyinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes when the activity is not the first in its task, so the startup sequence runs
        // only when this screen begins a task.
        if (!isTaskRoot()) {
            //判断该Activity是不是任务空间的源Activity, "非"则结束此Activity
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setLightMode(this);
        iv_welcome_bg = (ImageView) findViewById(R.id.iv_welcome_bg);


        // Both parameters are copied into Common as read, so a link that lacks one leaves null in
        // that field.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String content = uri.getQueryParameter("JumpType");// 分享跳转参数
            String libId = uri.getQueryParameter("libId");// 图书馆id
            Common.jumpType = content;
            Common.libId = libId;
        }
        sharedPrefs = new SH(mContext);

        // The agreement flag gates every network call: until "1" is stored, only the dialog is
        // shown.
        String agree = SharedPreUtil.getInstance(getApplicationContext()).getAgree();
        if (agree.equals("1")) {
            getConfig();
        } else {
            showHintBabyInfoDialog();
        }
       LogUtils.d(TAG, "onCreate.");
    }


    private void getConfig() {
        NetUtil.getFromServer("https://api.example/usee/v1/other/version_tag","", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Every branch below, and onError, continues to getSecondConfig, so a failed tag
                // check leaves MainApp.isReview unchanged and at most shows a toast.
                if (ResponseUtil.isValidResponse(response)) {
                    BaseObjectBean<ReviewBean> responseBean = new Gson().fromJson(response.body(), new TypeToken<BaseObjectBean<ReviewBean>>() {
                    }.getType());
                    if (responseBean != null && responseBean.getCode() == 0 && responseBean.getData() != null){
                        String serverAndroidTag = responseBean.getData().getAndroidTag();
                        // The local tag is the version name with its dots removed and "11"
                        // prefixed; version "2.3.1" gives "11231", and the review flag is true
                        // only on an exact match with the server tag.
                        String localAndroidTag = "11"+Util.getVersionName().replaceAll("\\.", "");
                        MainApp.isReview =serverAndroidTag.equals(localAndroidTag);
                       LogUtils.d(TAG,"isReview:"+MainApp.isReview+" serverAndroidTag:"+serverAndroidTag+" localAndroidTag:"+localAndroidTag);
                        getSecondConfig();
                    }else {
                        PostToast.show("初始化配置信息失败", R.drawable.sad_image);
                        getSecondConfig();
                    }

                } else {
                    PostToast.show("初始化配置信息失败",R.drawable.sad_image);
                    getSecondConfig();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                getSecondConfig();
            }
        });
    }

    private void getSecondConfig() {
        // doGet returns a boolean; false is handled by going straight to gotoLogin.
        boolean result = NetUtil.doGet("http://203.0.113.10/device/app/config", new TextListener(MainApp.instances) {

            @Override
            public void onSuccess(Response<String> response) {
                if (ResponseUtil.isValidResponse(response)) {
                    Log.d("newWelcome"," doUpdateConfiguration="+response.body());
                    MassBean<Configuration> responseBean = new Gson().fromJson(response.body(), new TypeToken<MassBean<Configuration>>(){}.getType());
                    if (ResponseUtil.isSuccessResponse(responseBean)) {
                        Configuration configuration = responseBean.getData();
                        if (configuration != null) {
                            Common.configuration = configuration;
                            // Debug logging follows the flag in the server configuration.
                            LogManager.IS_DEBUG_MODE = configuration.idDebug();
                        }
                        // The startup-image request and the delay start together, so the delay
                        // counts from when configuration arrives, not from when the image finishes
                        // loading.
                        getConfigration();
                        AQUtility.postDelayed(mSwitchRunnable,LOGINDELAY);
                    } else {
                        // Invalid or unsuccessful responses skip the delay and move on at once.
                        gotoLogin();
                    }
                } else {
                    gotoLogin();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                gotoLogin();
            }
        });

        if (!result) { // 获取配置失败
            gotoLogin();
        }
    }

    /**
     * 获取启动页的相关配置
     */
    private void getConfigration() {
        // Failures of this request are not handled here, so the image from the layout stays in
        // place.
        NetUtil.doGet("http://203.0.113.10/device/not/login/app/config?key=startupPage", new TextListener(null) {
            @Override
            public void onSuccess(Response<String> response) {
               LogUtils.d("newWelcome", response.body().toString());
                if (ResponseUtil.isValidResponse(response)) {
                    MassBean<List<ConfigPair>> configurations = new Gson().fromJson(response.body(), new TypeToken<MassBean<List<ConfigPair>>>() {
                    }.getType());
                    if (ResponseUtil.isSuccessResponse(configurations)) {
                        List<ConfigPair> configurationList = configurations.getData();
                        //软件启动页的相关配置信息
                        if (!ListUtils.isEmpty(configurationList)) {
                            for (ConfigPair config : configurationList) {
                                if (config == null)
                                    continue;
                                //宝宝启动页
                                if (config.isCorrespondPair("startupPage")) {
                                    if (!TextUtils.isEmpty(config.getConfigValue()) && config.getConfigValue().contains("http")) {
                                        // Skips loading into a destroyed activity, since the
                                        // response can arrive after the screen is gone.
                                        if (mContext != null && !((WelcomeActivity) mContext).isDestroyed()) {
                                            try {
                                                GlideFactory.setImageView(mContext, config.getConfigValue(), iv_welcome_bg);
                                            } catch (IllegalArgumentException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }else {
                                        iv_welcome_bg.setImageResource(R.mipmap.bg_welcome_baby);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending gotoLogin so a destroyed screen does not start the next activity.
        AQUtility.removePost(mSwitchRunnable);
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Relies on netUtil set by gotoLogin. A body that parses to an unsuccessful bean and a
     * transport error both end at the login screen.
     */
    private void onRefreshTokenLogin(String refreshToken) {
        netUtil.toLoginByRefreshToken(refreshToken, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewLoginBean newLoginBean = new Gson().fromJson(response.body(), NewLoginBean.class);
                if (newLoginBean != null && newLoginBean.isSuccess()) {
                    onLoginSuccess(newLoginBean);
                } else {
                    autoLoginFailed(response.code());
                }
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                autoLoginFailed(response.code());
            }


        });
    }

    /**
     * Replaces this screen with LoginActivity after any failed refresh-token login.
     */
    private void autoLoginFailed(int code) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void onLoginSuccess(NewLoginBean loginBean) {
        if (loginBean != null && loginBean.isSuccess()) {
            Log.d(TAG, "onLoginSuccess: code=" + loginBean.getCode());
            NewLoginBean.DataBean dataBean = loginBean.getData();
            // The account is built from the response data and its token object and installed in
            // MainApp before the preference writes.
            Account account = Account.toApplay(loginBean.getData(), loginBean.getData().getTokenDTO());
            MainApp.setAccount(mContext, account);
            if (dataBean.getTokenDTO() != null) {
                // Stores the returned refresh token so that gotoLogin can use it on the next
                // launch.
                sharedPrefs.put("refreshToken", dataBean.getTokenDTO().getRefreshToken());
            }
            hasbabyinfo = dataBean.isHasBabyInfo();
            // The result is "yes" whenever the server reports baby info; otherwise it is the
            // stored value, with empty or missing read as "no". Stored "" with server false gives
            // "no"; stored "yes" with server false keeps "yes".
            hasaddbabyinfo = sharedPrefs.getString("hasaddbabyinfo", "");
            if ("".equals(hasaddbabyinfo)) {
                hasaddbabyinfo = "no";
            }
            if (hasbabyinfo)
                hasaddbabyinfo = "yes";

            sharedPrefs.put("hasbabyinfo", hasbabyinfo);//用户信中是否有宝宝信息
            sharedPrefs.put("hasaddbabyinfo", hasaddbabyinfo);//是否添加了宝宝信息
            sharedPrefs.put("bindWx", dataBean.isBindWx());
            sharedPrefs.put("wxNickName", dataBean.getWxNickName());
            sharedPrefs.put("wxImageUrl", dataBean.getWxImageUrl());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


    /**
     * 1.有 RefreshToken的情况下，直接尝试登录.失败了才跳转到登录页面
     * 2.没有RefreshToken的情况下，直接跳转到登录页面
     */
    private void gotoLogin() {
        // 验证本地Account信息,自动登录,失败了才跳转到登录页面
        netUtil = NetUtil.getInstance();
        // "-1" marks a missing refresh token; an empty string is treated the same way.
        refreshToken = sharedPrefs.getString("refreshToken", "-1");
        if (!TextUtils.isEmpty(refreshToken) && !"-1".equals(refreshToken)) {

            // With a refresh token but no account token in memory, a refresh-token login is
            // needed; if a token is already present, the main screen opens directly.
            if (TextUtils.isEmpty(MainApp.getInfo4Account("token"))) {
                onRefreshTokenLogin(refreshToken);
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }


    /**
     * 隐私协议,第一步
     */
    private void showHintBabyInfoDialog() {
        try {
            // The hint text is rewritten so the two bracketed titles become orange clickable
            // spans; the strings in match must equal both the text in the layout and the checks in
            // MyClickableSpan.onClick.
            dialog = new HintPrivacyPolicyDialog(mContext);
            TextView dialog_hint_1 = (TextView) dialog.findViewById(R.id.dialog_hintbabyinfo_tv_hint_1);
            String temp= dialog_hint_1.getText().toString();
            String [] match = new String[]{"《用户协议》","《儿童隐私政策》"};
            ClickableSpan clickableSpan1 = new MyClickableSpan(match[0]);
            ClickableSpan clickableSpan2 = new MyClickableSpan(match[1]);
            ClickableSpan [] clicableSpan = new ClickableSpan[]{clickableSpan1,clickableSpan2};
            CharSequence ssb=StringUtil.matcherSearchText(Color.parseColor("#FA6400"),temp,match,clicableSpan);
            dialog_hint_1.setText(ssb);
            //必须要设置该方法点击才有效果
            dialog_hint_1.setMovementMethod(LinkMovementMethod.getInstance());

            dialog.findViewById(R.id.dialog_btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing stores the flag first, then initialises the SDKs and logging, and
                    // only then calls getConfig, so no configuration request is made before
                    // consent.
                    dialog.dismiss();
                    //同意隐私协议的开关
                    SharedPreUtil.getInstance(MainApp.instances.getApplicationContext()).setAgree("1");
                    //初始化sdk
                    MainApp.instances.initSdk();
                    // 初始化LogManager
                    MainApp.instances.initLogger();
                    getConfig();

                }
            });
            dialog.findViewById(R.id.dialog_btn_confirm_not).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the screen without storing anything, so the dialog appears
                    // again on the next launch.
                    dialog.dismiss();
                    finish();
                }
            });

            // The dialog is not shown while the activity is finishing.
            if (!isFinishing()) {
                dialog.show();
            }
        } catch( Exception e){
            // A failure while building the dialog is only logged, leaving the screen with no
            // dialog and no navigation.
            e.printStackTrace();
        }
    }

    /**
     * Span that maps its matched title to a document and opens it in WebViewActivity; any text
     * other than the two exact titles does nothing on click.
     */
    class MyClickableSpan extends ClickableSpan {
        private String text;

        public MyClickableSpan( String text) {
            this.text=text;
        }
        @Override
        public void onClick(View widget) {
            if (text != null) {
                if("《用户协议》".equals(text)) {
                    toWebView("http://doc.example/agreement.html", mContext.getString(R.string.user_agreement_login));
                }else if ("《儿童隐私政策》".equals(text)) {
                    toWebView("http://doc.example/privacyAgreement.html", "儿童隐私保护政策");
                }
            }
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the span without an underline, in the same colour used for the match
            // highlight.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#FA6400"));
        }
    }

    /**
     * Starts WebViewActivity with the url and title in a bundle under the keys "url" and "title".
     */
    private void toWebView(String url, String title) {
        Intent web = new Intent(mContext, WebViewActivity.class);
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", title);
        web.putExtras(b);
        mContext.startActivity(web);
    }

}
