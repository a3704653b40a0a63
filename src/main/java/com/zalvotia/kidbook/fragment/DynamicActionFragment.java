/*
 * Hosts a WebView that loads the activity and dynamics page for one member, passing the account
 * token and the member id from the arguments in the query string. The page talks back through a
 * JavaScript bridge registered as "AndroidJs", sending a JSON message whose ID selects an action.
 * The only handled ID opens a path under the same host in BukeCircleWebActivity. Caching is off,
 * JavaScript and DOM storage are on, and plain-HTTP content is allowed inside HTTPS pages.
 */
package com.zalvotia.kidbook.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.BukeCircleWebActivity;
import com.zalvotia.kidbook.bean.JsTo;
import com.zalvotia.kidbook.common.MainApp;

/**
 * 动态 活动界面
 */

public class DynamicActionFragment extends BaseFragment {

    WebView webView;

    /**
     * Replaced in init by the MemberId argument, and reused later as the courseId extra of the
     * page that opens.
     */
    private String mMemberId = "";

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        mMemberId = bundle.getString("MemberId");
        initWebView();
    }

    @Override
    protected void lazyLoad() {

    }

    private void initWebView() {
        // Nothing is configured or loaded when the view was not bound.
        if (webView == null) return;
        //2.1 加载网页的相关配置
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip it;
        // setting it to false lets page media start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Together with LOAD_NO_CACHE below, this makes every load fetch the page again from the
        // network.
        webSettings.setAppCacheEnabled(false);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        //字体正常
        webSettings.setTextZoom(100);
        // A client that defers to the default behaviour keeps link navigation inside this WebView
        // instead of handing it to a browser.
        webView.setWebViewClient(new CWebClient());
        // 3.2 使用addJavascriptInterface添加JavaScript引用
        webView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        //4.1 允许https页面中加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //5.2 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //加载动态列表 联系人动态数据
        String userToken = MainApp.getInfo4Account("token");
        // The token and member id are concatenated into the URL as they are, without URL encoding.
        String url = "http://203.0.113.10/template/html/actionDynamic/actionDynamic.html?token="+userToken+"&memberId="+mMemberId;
        webView.loadUrl(url);
    }

    private final class CWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_dynamic_action;
    }

    @Override
    protected String setPageName() {
        return "DynamicActionPage";
    }

    //通信JS
    public final class AndroidJs {
        /**
         * Called by page script; WebView runs bridge methods on a background thread, not on the
         * main thread.
         */
        @JavascriptInterface
        public void JsAction(final String json) {
            Log.d(TAG, "json:" + json);
            // Null or empty messages are ignored before any parsing.
            if (TextUtils.isEmpty(json)) return;
            JsTo<String> jsObj = JSON.parseObject(json, new TypeReference<JsTo<String>>() {
            });
            // Messages whose ID is empty or lacks the substring "to" stop here; IDs that pass this
            // check but match no case reach default and do nothing.
            if (jsObj == null || TextUtils.isEmpty(jsObj.getID()) || !jsObj.getID().contains("to"))
                return;
            switch (jsObj.getID()) {
                case "toUserPynamic":
                    // The data field is used as a path appended to the host, so a data value of
                    // "a/b.html" gives the host followed by a/b.html.
                    String courseWeb = "http://203.0.113.10/" + jsObj.getData();
                    toWeb(mContext, courseWeb);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The member id goes into the bundle under the courseId key.
     */
    public void toWeb(Context myContext, String path) {
        Intent toWeb = new Intent(myContext, BukeCircleWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", path);
        bundle.putString("courseId", mMemberId);
        toWeb.putExtras(bundle);
        // NEW_TASK allows the activity to start from a Context that is not an Activity.
        toWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myContext.startActivity(toWeb);
    }

}
