/*
 * Hosts a team-work web page in a WebView tab and links it to native code in both directions.
 * Inflation from XML runs init, which sets up the WebView, installs the AndroidJs bridge and both
 * clients, and then loads the page with the account token. CWebClient records in isFinish whether
 * the current page has finished loading, and setTabSelected records whether the tab is selected.
 * onVisibilityChanged reads both flags and, for a selected, fully loaded tab that becomes visible,
 * calls window.deviceAction in the page with a refresh request. In the other direction, the page
 * calls AndroidJs.JsAction, which opens native common web screens for two known IDs.
 */
package com.zalvotia.kidbook.team;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.JsTo;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.view.ITab;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *     小队工作
 * </p>
 */
public class TeamView extends WebView implements ITab, Desktop.OnPageShownListener {
    final static private String TAG = TeamView.class.getSimpleName();
    /**
     * Set only through setTabSelected. It gates the refresh that onVisibilityChanged pushes into
     * the page.
     */
    private boolean selected;
    /**
     * False from onPageStarted until onPageFinished, and also before any load has begun. This
     * keeps a refresh from being pushed into a page that is still loading.
     */
    private boolean isFinish;

    /**
     * The constructors only delegate to WebView. init runs from onFinishInflate, so a TeamView
     * built in code rather than inflated from XML gets no settings, no bridge and no URL.
     */
    public TeamView(Context context) {
        super(context);
    }

    public TeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TeamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * The settings, the JS interface and both clients are registered before loadUrl, so the first
     * page load already sees window.AndroidJs and reports to CWebClient. Zoom is allowed but the
     * on-screen controls are hidden. Text zoom is fixed at 100 percent so the system font size
     * does not rescale the page.
     */
    private void init(){
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets audio and video in the page start without a user tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setAppCacheEnabled(false);
        // Caching is off, so every load fetches the page again from the server.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the page load http subresources even when the page itself is served over https.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setDomStorageEnabled(true);

        // The name passed here is the global object the page calls, window.AndroidJs.
        addJavascriptInterface(new AndroidJs(), "AndroidJs");
        setWebChromeClient(new BrowserClient());
        setWebViewClient(new CWebClient());
        String url = this.initUrl();
        loadUrl(url);
    }

    private String initUrl() {
        // The token from the account info is appended as-is as the only query parameter. The same
        // URL is rebuilt each time a refresh is sent.
        String url = "http://203.0.113.10/template/html/LegionsOfthinking/LegionsOfthinking.html" + "?token=" + MainApp.getInfo4Account("token");
        return url;
    }

    /**
     * Leaves navigation to the default handling and only tracks whether the page has finished
     * loading.
     */
    private final class CWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogManager.d(TAG, "onPageStarted url:" + url);
            isFinish = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogManager.d(TAG, "onPageFinished url:" + url);
            isFinish = true;
        }
    }

    private final class BrowserClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean isTabSelected() {
        return selected;
    }

    @Override
    public void onPageShown(Desktop desktop, int position, View view, Object param1, StatusbarAttrs statusbarAttrs) {

    }

    @Override
    public void setTabSelected(boolean selected, Object param) {
        this.selected = selected;
    }

    @Override
    public boolean onIntercept(int reqOeration, IIntercept intercept) {
        return false;
    }

    @Override
    public void onTabLogout() {

    }

    /**
     * Runs when the visibility of this view or of any ancestor changes. It acts only when the tab
     * is selected and becomes visible. If the page has not finished loading, it returns early, so
     * neither the refresh nor the status bar change happens.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(selected && visibility == View.VISIBLE) {
            if(!isFinish) {
                return;
            }
            // Builds a JSON object with ID set to refresh and data set to the page URL. It is
            // passed to window.deviceAction as a quoted string argument.
            Map<String, Object> map = new HashMap<>();
            map.put("ID", "refresh");
            String url = this.initUrl();
            map.put("data", url);
            String actJson = JSON.toJSONString(map);
            // The status bar call after this casts getContext() to Activity, so the view must sit
            // in an Activity context.
            deviceAction("deviceAction", actJson, true);
            // 黑色字体
            StatusBarUtil.setLightMode((Activity)getContext());
        }
    }

    /**
     * 调用浏览器的方法
     *
     * @param actionName 方法名
     * @param arg        参数
     * @param isStr      参数是否为String
     */
    protected void deviceAction(String actionName, String arg, boolean isStr) {
        // Assembles a call of the form window.<actionName>(<arg>). With isStr, backslashes are
        // doubled and double quotes are escaped before the argument is wrapped in quotes. For
        // example, arg {"ID":"refresh"} becomes window.deviceAction("{\"ID\":\"refresh\"}"). A
        // null arg appends the word null inside the quotes. Without isStr, the argument is pasted
        // in raw and must already be valid JavaScript.
        StringBuffer sb = new StringBuffer();
        String javascript = null;
        sb.append("window.").append(actionName).append("(");
        if (isStr) {
            // 转义后作为JS字符串字面量传入
            String escaped = arg == null ? null : arg.replace("\\", "\\\\").replace("\"", "\\\"");
            javascript = sb.append("\"").append(escaped).append("\"").append(")").toString();
        }
        else javascript = sb.append(arg).append(")").toString();
        // Below KitKat the script is built but not run. Where it does run, the value returned to
        // the callback is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(javascript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * The page calls this object. WebView invokes its annotated methods on a background thread,
     * not on the UI thread.
     */
    public final class AndroidJs {
        /**
         *
         * 方法名 要和 js 方法名字相同
         * Js中调用: window.AndroidJs.JsAction(String msg)
         */

        @JavascriptInterface
        public void JsAction(String data) {
            // Expects JSON with an ID and a string data field, where data is a path relative to
            // the server root. Empty input, a null parse result, an empty ID, or an ID other than
            // the two below does nothing. Malformed JSON makes fastjson throw.
            if (!TextUtils.isEmpty(data)) {
                JsTo<String> jsTo = JSON.parseObject(data, new TypeReference<JsTo<String>>(){});
                if (jsTo != null && !TextUtils.isEmpty(jsTo.getID())) {
                    if ("tobkCircleInner".equals(jsTo.getID())) {
                        // The two IDs differ only in the Bridge flags passed to the common web
                        // screen. In both cases the opened URL is the server root followed by
                        // data.
                        Bridge bridge = new Bridge(true, false, false,false, true);
                        String loadUrl = "http://203.0.113.10/"+jsTo.getData();
                        MainApp.instances.toCommonWeb(getContext(), loadUrl, bridge, "");
                    }else if ("toExpression".equals(jsTo.getID())){
                        Bridge bridge = new Bridge(false, true, false,true, false);
                        String loadUrl = "http://203.0.113.10/"+jsTo.getData();
                        MainApp.instances.toCommonWeb(getContext(), loadUrl, bridge, "");
                    }
                }
            }
        }

    }

}
