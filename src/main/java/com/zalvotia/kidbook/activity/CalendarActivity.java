/*
 * Web screen that loads the URL passed in the intent's "url" extra with the title bar hidden. Web
 * callbacks the base class does not handle are dispatched here by method name: showing a guide
 * dialog, passing share data on, recording a reading check-in result, and opening member pages.
 * Opening a member page sets isReload, so when the user comes back onResume reloads the web view
 * once. Clicks in the guide dialog arrive through onClicked and can call a JavaScript function
 * named by the page.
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

import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarActivity extends WebBaseActivity implements IClick {

    private GameGuide gameGuide;
    private boolean isReload;

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected String loadUrl() {
        // Requires the intent to carry an extras bundle with a "url" entry.
        String url = getIntent().getExtras().getString("url");
        return url;
    }

    /**
     * When the guide's bean names a button event, that JavaScript function is called with an empty
     * argument.
     */
    @Override
    public void onClicked(final Object object) {
        if (object instanceof JsBean) {
            JsBean clickBean = (JsBean) object;
            if (!TextUtils.isEmpty(clickBean.getBtnClickEvent())) {
                javaCallJS(clickBean.getBtnClickEvent(), "", false, false);
            }
            String type = clickBean.getType();
            if ("dialog-start-game".equals(type)) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only once per member-page visit; the flag is cleared right after.
        if (isReload) {
            if (webView != null) {
                webView.reload();
            }
            isReload = false;
        }
    }

    @Override
    protected boolean doWebCallback(String method, String content) {
        // The base class gets the first chance; only methods it did not handle are dispatched
        // here.
        boolean handled = super.doWebCallback(method, content);
        if (!handled && method != null) {
            switch (method) {
                case "createDialog":
                    doHandleJsGuide(content);
                    break;

                case "returnShareData":
                    doHandleJsShare(content);
                    break;

                case "2000":
                    doHandleBookRead(content);
                    break;

                case "20003":
                    // Codes "20003" and "20004" open different member pages with "?inApp=1"
                    // appended and mark the page for reload on return.
                    Bridge bridge = new Bridge(false, true, true, true, false);
                    MainApp.instances.toMemberEquities(this, "http://203.0.113.10/template/html/gameVipPage/gameVipPage.html" + "?inApp=1", bridge, "游戏会员");
                    isReload = true;
                    break;

                case "20004":
                    bridge = new Bridge(false, true, true, true, false);
                    MainApp.instances.toMemberEquities(this, "http://203.0.113.10/template/html/readingSpace/readingSpace.html" + "?inApp=1", bridge, "游戏会员");
                    isReload = true;
                    break;

                case "toGameDetail":
                    try {
                        // Content must be a JSON object with a "url" key holding a path relative
                        // to the server root; a missing key throws JSONException, which is caught
                        // and logged.
                        JSONObject json = new JSONObject(content);
                        String url = json.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            bridge = new Bridge(false, true, true, true, false);
                            MainApp.instances.toMemberEquities(context, "http://203.0.113.10/" + url, bridge, "游戏会员");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Posting through the web view runs onBackPressed on the main thread.
     */
    private void doHandleBack() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

    private void doHandleStatusBar(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (titleBar != null) {
                // darkMode true gives a dark status bar and the light back icon; false, or a body
                // that parses to null, gives light mode and the dark icon.
                Mode mode = JSON.parseObject(content, Mode.class);
                if (mode != null && mode.darkMode) {
                    titleBar.post(new Runnable() {
                        @Override
                        public void run() {
                            StatusBarUtil.setDarkMode(CalendarActivity.this);
                            titleBar.setLeftIcon(R.drawable.back_light);
                        }
                    });
                } else {
                    titleBar.post(new Runnable() {
                        @Override
                        public void run() {
                            StatusBarUtil.setLightMode(CalendarActivity.this);
                            titleBar.setLeftIcon(R.drawable.back_dark);
                        }
                    });
                }
            }
        }
    }

    private void doHandleBookRead(String content) {
        if (!TextUtils.isEmpty(content)) {
            SignInBean signInBean = JSON.parseObject(content, SignInBean.class);
            if (signInBean != null) {
                // Clock mode 2 stores the clock date as the backup sign-in date; any other mode
                // clears it to "". An empty body or null bean leaves it unchanged.
                if (2 == signInBean.getClockMode()) {
                    //鼓励补卡
                    Common.BACKUP_SIGN_IN_DATE = signInBean.getClockDate();
                } else {
                    Common.BACKUP_SIGN_IN_DATE = "";
                }
            }
        }
        //读书打卡成功后，返回书籍详情
        if (webView != null) {
            // Runs even when content is empty; toImageAI is set after onBackFinish on the main
            // thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    onBackFinish();
                    Common.toImageAI = true;
                }
            });
        }
    }

    private void doHandleJsGuide(String content) {
        // The body is parsed on the calling thread, and the dialog is built and shown on the main
        // thread; each call replaces the stored gameGuide.
        final JsBean jsBean = JSON.parseObject(content, JsBean.class);
        webView.post(new Runnable() {
            @Override
            public void run() {
                gameGuide = new GameGuide(CalendarActivity.this, GuideType.JSCALL);
                gameGuide.updateData(jsBean);
                gameGuide.setiClick(CalendarActivity.this);
                gameGuide.show();
            }
        });
    }

    private void doHandleJsShare(String content) {
        // The parsed share data is handed to the base class to finish loading it.
        UrlMold urlMold = JSON.parseObject(content, UrlMold.class);
        loadUrlShareDataFinish(urlMold);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_game;
    }

    /**
     * Nothing to load natively; the page content comes from the URL.
     */
    @Override
    protected void initData(Context context) {

    }
}
