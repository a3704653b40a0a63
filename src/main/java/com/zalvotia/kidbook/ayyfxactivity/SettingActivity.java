/*
 * Settings screen that shows and changes the WeChat binding, toggles a brightness switch saved in
 * preferences, and leads to password change, account cancellation and logout. Binding state lives
 * in SH preferences under "bindWx" and "wxNickName". refreshUI reads these into the views and into
 * isbind, which decides whether tapping the WeChat row binds or unbinds. Binding sends a WeChat
 * auth request, then waits for a WXCodeEventBean over EventBus and posts its code to the server;
 * unbinding goes through a confirm dialog and a server call.
 */
package com.zalvotia.kidbook.ayyfxactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.CancelAccountActivity;
import com.zalvotia.kidbook.activity2.LoginActivity;
import com.zalvotia.kidbook.activity2.PreviousUpdatePwdActivity;
import com.zalvotia.kidbook.bean.WXCodeEventBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean2.WeChatBindBean;
import com.zalvotia.kidbook.bean2.WxBindfFailBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.okgo.YKCallback;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.SPUtil;
import com.zalvotia.kidbook.utils.StringUtil;
import com.zalvotia.kidbook.utils.WeChatUtil;
import com.zalvotia.kidbook.view.KidBookDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.security.SecureRandom;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_logout;
    private FrameLayout fl_wx;
    private FrameLayout fl_update_pwd;
    private ImageView iv_icon;
    private TextView tv_name;
    /**
     * Defaults to true but is overwritten by refreshUI in onCreate before any click can read it.
     */
    private boolean isbind = true;
    private IWXAPI api;
    private Dialog unbindDialog;
    private Button btn_unbind;
    private Button btn_cancel;
    private FrameLayout fl_unsubscribe;
    private long mLastPressTime;
    private Switch mSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtil.setLightMode(this);
        // Registered first so a bind result event is received for the whole life of the screen;
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        initAuthorization();
        initView();
        // Must run after initView, because it writes to tv_name and iv_icon found there.
        refreshUI();
        initDialog();
    }

    /**
     * The unbind dialog is built once and reused; confirming dismisses it before starting the
     * server unbind.
     */
    private void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_to_unbind,null);
        btn_unbind = (Button) view.findViewById(R.id.btn_unbind);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindDialog.dismiss();
                toUnbind();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindDialog.dismiss();
            }
        });
        unbindDialog = new Dialog(this);
        unbindDialog.setContentView(view);
        unbindDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    private void showDialog() {
        // Keeps a second tap on the WeChat row from showing the dialog again while it is already
        // open.
        if(!unbindDialog.isShowing()){
            unbindDialog.show();
        }
    }
    private void toUnbind() {
        unBindWechat();
    }
    /**
     * Reads the stored binding flag (default false) and nickname. When unbound the label shows the
     * bind prompt and the nickname is ignored, so unbinding does not need to clear it.
     */
    private void refreshUI() {
        SH sh = new SH(this);
        isbind = sh.getBoolean("bindWx", false);
        String string = sh.getString("wxNickName", "");

        if(isbind){
            tv_name.setText(string);
            iv_icon.setImageResource(R.drawable.wechat_icon_yes);
        }else{
            tv_name.setText("去绑定");
            iv_icon.setImageResource(R.drawable.wechat_icon_not);
        }
    }
    private void initView() {
        mSwitch = findViewById(R.id.fl_switch);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        fl_wx = (FrameLayout) findViewById(R.id.fl_wx);
        fl_update_pwd = (FrameLayout) findViewById(R.id.fl_update_pwd);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        fl_unsubscribe = (FrameLayout) findViewById(R.id.fl_unsubscribe);
        fl_wx.setOnClickListener(this);
        fl_update_pwd.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        fl_unsubscribe.setOnClickListener(this);

        String brightnessSwitch = SPUtil.getString(this, "app_config", "SP_KEY_BRIGHTNESS_SWITCH", "");
        // A stored "2" means on and "1" means off, and an empty value that was never saved also
        // counts as on: "" gives checked, "1" unchecked, "2" checked. The state is set before the
        // listener is attached, so this initial sync shows no toast and writes nothing.
        if(!StringUtil.empty(brightnessSwitch)&&!brightnessSwitch.equals("2")){
            mSwitch.setChecked(false);
        }else{
            mSwitch.setChecked(true);
        }
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String brightnessSwitch="";
                if(isChecked){
                    PostToast.show("已开启");
                    brightnessSwitch="2";
                }else{
                    PostToast.show("已关闭");
                    brightnessSwitch="1";
                }
                SPUtil.saveData(SettingActivity.this, "app_config", "SP_KEY_BRIGHTNESS_SWITCH", brightnessSwitch);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 100 ties to onActivityResult, which logs out when the cancellation
            // screen returns RESULT_OK.
            case R.id.fl_unsubscribe:
                Intent intent = new Intent(SettingActivity.this, CancelAccountActivity.class);
                startActivityForResult(intent, 100);
                break;
            default:break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_wx:
                fl_wxClick();
                break;
            case R.id.tv_logout:
                tv_logoutClick();
                break;
            case R.id.fl_update_pwd:
                startActivity(new Intent(this, PreviousUpdatePwdActivity.class));
                break;
        }
    }

    private void tv_logoutClick() {
        KidBookDialog exitDialog = new KidBookDialog(this);
        exitDialog.setContentView(R.layout.dialog_exit_layout);
        // Touching outside does not close the dialog, but the back key still cancels it.
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(true);
        TextView tvTitle = exitDialog.findViewById(R.id.tv_theme_content);
        tvTitle.setText("你确定要退出登录?");
        Button btnCancel = exitDialog.findViewById(R.id.btn_cancel);
        Button btnConfirm = exitDialog.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Opens login, overwrites the stored refresh token with "-1", removes MainActivity from the
     * app's list, then finishes this screen. It is used both by the logout dialog and by a
     * confirmed account cancellation.
     */
    private void logout() {
        startActivity(new Intent(this, LoginActivity.class));
        clearRefreshToken();
        MainApp.removeActivity(MainActivity.class);
        finish();
    }

    private void clearRefreshToken() {
        new SH(this).put("refreshToken", "-1");
    }

    private void fl_wxClick() {
        // isbind reflects the last refreshUI, so the row unbinds when bound and binds when not.
        if(isbind){
            showDialog();
        }else{
            toBind();
        }
    }

    private void toBind() {
        api = WeChatUtil.getApi(this);
        WeChatUtil.regToWx(api);
        // Without WeChat installed the request is not sent and only a toast is shown.
        boolean isInstall = WeChatUtil.isWeChatAppInstalled(api, this);
        if (!isInstall) {
            PostToast.show(getString(R.string.no_install_wechat));
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Masking with Long.MAX_VALUE clears the sign bit, so the suffix is never negative; for
        // example, a nextLong of -1 becomes 9223372036854775807.
        String wxRandomKey = "xiaobuke_bind" + (new SecureRandom().nextLong() & Long.MAX_VALUE);
        req.state = wxRandomKey;
        MainApp.instances.setwXRandomKey(wxRandomKey);  //wxRandomKey本地保存,用于比对
        api.sendReq(req);
    }

    /**
     * Runs on the main thread so it can touch views. Every event's code is saved under "wxCode",
     * but only events typed "bind" start the server bind, and the constant-first equals tolerates
     * a null type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendFromWXEntryActivity(WXCodeEventBean o) {
        new SH(this).put("wxCode", o.getCode());
        if ("bind".equals(o.getType())){
            bindWechat(o.getCode());
        }
    }

    private void bindWechat(String code) {
        NetUtil.getInstance().toBindWechat(token, code, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The body is parsed twice: first as BaseBean for the status code, then, on code
                // 1, as WeChatBindBean for its data.
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);

                //绑定微信
                if (1==baseBean.getCode()){
                    WeChatBindBean.DataBean dataBean = JSON.parseObject(response.body(), WeChatBindBean.class).getData();
                    if (dataBean!=null){
                        PostToast.show("绑定成功",R.drawable.happy_image);
                        SH sp = new SH(SettingActivity.this);
                        sp.put("bindWx", true);
                        sp.put("wxNickName", dataBean.getWxNickName());
                        refreshUI();
                    }else{
                        PostToast.show( "绑定失败");
                    }
                }else if(11014 == baseBean.getCode()){
                    WxBindfFailBean wxBindfFailBean = JSON.parseObject(response.body(), WxBindfFailBean.class);
                    String data = wxBindfFailBean.getData();
                    unReadyDialog(data);
                }else{
                    PostToast.show( "绑定失败");
                }
            }

        });
    }

    private void unReadyDialog(String data) {
        Dialog dialogSign = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wx_to_bind_fail, null);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        TextView tv_phone = view.findViewById(R.id.tv_phone);
        // Strings longer than 7 keep their first 3 and last 4 characters around "****", so
        // "12345678901" becomes "123****8901"; strings of 7 or fewer characters are shown whole.
        if (data.length()>7){
            data = data.substring(0, 3)+"****"+data.substring(data.length()-4);
        }
        tv_phone.setText(data);

        btn_confirm.setOnClickListener(v -> {
            dialogSign.dismiss();
        });
        dialogSign.setContentView(view);
        dialogSign.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogSign.show();
    }

    private void unBindWechat() {
        NetUtil.getInstance().unBindWechat(token, new YKCallback<String>(mContext, String.class) {
            @Override
            protected void realSuccess(String s) {
                PostToast.show("解绑成功");
                // Only the flag is cleared; refreshUI then shows the bind prompt.
                new SH(SettingActivity.this).put("bindWx",false);
                refreshUI();
            }

            @Override
            public void onError(Response<String> response) {
                PostToast.show("解绑失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100 && resultCode==RESULT_OK){
            logout();
        }
    }
}
