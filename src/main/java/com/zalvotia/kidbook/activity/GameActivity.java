/*
 * Shows a full-screen library page, with the title bar hidden, that carries the current token, and
 * dispatches the page's callbacks. Those callbacks open guide dialogs, pass on share data, record
 * a backup sign-in date and close, or jump to one of two member pages. A jump to a member page
 * sets isReload, and the next onResume reloads the web view once and clears the flag. Button taps
 * in a guide dialog come back through onClicked and are forwarded to the page as JS calls.
 */
package com.zalvotia.kidbook.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.JsBean;
import com.zalvotia.kidbook.bean.SignInBean;
import com.zalvotia.kidbook.bean.UrlMold;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.WebBaseActivity;
import com.zalvotia.kidbook.discern.GameGuide;
import com.zalvotia.kidbook.discern.GuideType;
import com.zalvotia.kidbook.discern.IClick;

public final class GameActivity extends WebBaseActivity implements IClick {
    private GameGuide gameGuide;
    /**
     * Set when leaving for a member page; consumed and cleared by the next onResume.
     */
    private boolean isReload;

    @Override
    protected int bindLayout() {
        return R.layout.activity_game;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Uses titleBar without a null check, so the activity_game layout must provide one.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected String loadUrl() {
        // The token is read when the URL is built, so it is the value held at load time.
        return "http://203.0.113.10/template/html/bandu/index.html#/LibrarysPage?token=" + token;
    }

    @Override
    public void onClicked(Object object) {
        // Objects other than JsBean are ignored. A non-empty btnClickEvent is invoked as a JS
        // function with an empty argument.
        if (object instanceof JsBean) {
            JsBean jsBean = (JsBean) object;
            if (!TextUtils.isEmpty(jsBean.getBtnClickEvent())) {
                javaCallJS(jsBean.getBtnClickEvent(), "", false, false);
            }
            if ("dialog-start-game".equals(jsBean.getType())) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isReload) {
            if (webView != null) webView.reload();
            // Cleared right after the reload so later resumes do not reload again.
            isReload = false;
        }
    }

    @Override
    protected boolean doWebCallback(String action, String json) {
        // Only actions the base class leaves unhandled are matched here, and the method returns
        // false for all of them.
        if (!super.doWebCallback(action, json)) {
            if ("createDialog".equals(action)) {
                doHandleJsGuide(json);
            } else if ("returnShareData".equals(action)) {
                doHandleJsShare(json);
            } else if ("2000".equals(action)) {
                doHandleBookRead(json);
            } else if ("20003".equals(action)) {
                // Both member jumps use the same Bridge flags and title and differ only in the
                // page they open.
                Bridge bridge = new Bridge(false, true, true, true, false);
                MainApp.instances.toMemberEquities(this, "http://203.0.113.10/template/html/gameVipPage/gameVipPage.html?inApp=1", bridge, "游戏会员");
                isReload = true;
            } else if ("20004".equals(action)) {
                Bridge bridge = new Bridge(false, true, true, true, false);
                MainApp.instances.toMemberEquities(this, "http://203.0.113.10/template/html/readingSpace/readingSpace.html?inApp=1", bridge, "游戏会员");
                isReload = true;
            }
        }
        return false;
    }

    private void doHandleBack() {
        if (null != webView) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

    private void doHandleStatusBar(String json) {
        if (!TextUtils.isEmpty(json) && titleBar != null) {
            Mode mode = JSON.parseObject(json, Mode.class);
            if (mode != null && mode.darkMode) {
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarUtil.setDarkMode(GameActivity.this);
                        titleBar.setLeftIcon(R.drawable.back_light);
                    }
                });
            } else {
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarUtil.setLightMode(GameActivity.this);
                        titleBar.setLeftIcon(R.drawable.back_dark);
                    }
                });
            }
        }
    }

    /**
     * A clock mode of 2 stores the clock date in Common.BACKUP_SIGN_IN_DATE, and any other mode
     * clears it to "". Empty json, or json that parses to null, leaves it unchanged, and
     * onBackFinish is still posted in every case.
     */
    private void doHandleBookRead(String json) {
        if (!TextUtils.isEmpty(json)) {
            SignInBean signInBean = JSON.parseObject(json, SignInBean.class);
            if (signInBean != null) {
                if (2 == signInBean.getClockMode()) {
                    Common.BACKUP_SIGN_IN_DATE = signInBean.getClockDate();
                } else {
                    Common.BACKUP_SIGN_IN_DATE = "";
                }
            }
        }
        if (null != webView) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    onBackFinish();
                }
            });
        }
    }

    private void doHandleJsGuide(String json) {
        // The JSON is parsed on the calling thread, and the dialog is built and shown in a
        // runnable posted to the web view. Each call creates a new GameGuide and replaces the
        // previous reference.
        JsBean jsBean = JSON.parseObject(json, JsBean.class);
        webView.post(new Runnable() {
            @Override
            public void run() {
                gameGuide = new GameGuide(GameActivity.this, GuideType.JSCALL);
                gameGuide.updateData(jsBean);
                gameGuide.setiClick(GameActivity.this);
                gameGuide.show();
            }
        });
    }

    private void doHandleJsShare(String json) {
        // The parsed UrlMold, which may be null, is handed to the base class unchecked.
        UrlMold urlMold = JSON.parseObject(json, UrlMold.class);
        loadUrlShareDataFinish(urlMold);
    }

}
