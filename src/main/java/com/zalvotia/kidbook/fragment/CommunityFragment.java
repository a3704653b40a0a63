/*
 * Shows a community web page in a WebView and lets the page drive native navigation through a
 * JavaScript bridge. BaseFragment calls init after ButterKnife has bound the WebView. initWebView
 * then configures the view, registers the AndroidJs bridge and loads the page with the account
 * token as a query parameter. The page calls AndroidJs.JsAction with a JSON message whose ID
 * selects either the member VIP screen or a native web screen opened by toWeb.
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

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.BukeCircleWebActivity;
import com.zalvotia.kidbook.bean.JsTo;
import com.zalvotia.kidbook.common.MainApp;

public class CommunityFragment extends BaseFragment{


    private String TAG ="CommunityFragment";


    @BindView(R.id.webView)
    WebView webView;



    @Override
    protected int setContentView() {
        return R.layout.fragment_community;
    }

    @Override
    protected void init() {
        initWebView();
    }

    @Override
    protected String setPageName() {
        return "CommunityPage";
    }

    @Override
    protected void lazyLoad() {

    }



    private void initWebView() {

        // The view is missing if binding failed, and then nothing is configured or loaded.
        if (webView == null) return;
        //设置支持js
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置播放视频时候的手势事件  api level 》=17
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        //关闭应用缓存
        webSettings.setAppCacheEnabled(false);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置是否支持变焦
        webSettings.setSupportZoom(true);
        // 加载进来的页面自适应手机屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //允许Javascript自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否显示缩放控件
        webSettings.setDisplayZoomControls(false);
        //设置放大1的倍数
        webSettings.setTextZoom(100);
        //允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21, so older versions keep their default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 设置本地存储(支持h5 localstorage缓存）
        // Web页面LocalStorage需要使用带DomStorage接口的WebView。
        webSettings.setDomStorageEnabled(true);

        CWebClient webClient = new CWebClient();
        webView.setWebViewClient(webClient);

        // Exposes the bridge to page scripts as window.AndroidJs; only methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new AndroidJs(), "AndroidJs");

        String url = "http://203.0.113.10/template/html/bkRingIndex/bkRingIndex.html";
        if (!TextUtils.isEmpty(url)){
            String token = MainApp.getInfo4Account("token");
            // The account token becomes the only query parameter of the page URL.
            url = url + "?token="+token;
            webView.loadUrl(url);
        }




    }

    /**
     * Every override defers to WebViewClient, so links keep loading inside this WebView.
     */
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


    public final class AndroidJs{
        @JavascriptInterface
        public void JsAction(String json){
            Log.d(TAG, "json:"+json);
            if (TextUtils.isEmpty(json)) return;
            JsTo<String> jsTo = JSON.parseObject(json, new TypeReference<JsTo<String>>() {});
            if (jsTo != null && !TextUtils.isEmpty(jsTo.getID()) && jsTo.getID().contains("to")){
                switch (jsTo.getID()){
                    case "toActionChallenge"://去行动挑战
                        String toMemberVip = getResources().getString(R.string.member);
                        MainApp.instances.toMemberVip(getContext(), "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage",2, toMemberVip);
                        break;
                    case "tobkCircleInner":
                    case "toHundredActionList"://去100天行动列表
                    case "toHundredActionPlan"://去100天行动方案
                        // The data field is a path appended to the server host. For example, a
                        // path ending in id=12&x=1 opens the web screen with courseId 12.
                        String data = jsTo.getData();
                        String url = "http://203.0.113.10/" + data;
                        toWeb(mContext, url);
                        break;
                    default:
                        break;

                }

            }
        }
    }

    /**
     * 跳转到网页页面
     * @param context
     * @param url
     */
    public void toWeb(Context context, String url){
        Intent intent = new Intent(context, BukeCircleWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        // Takes the text after the first "id" in the URL, skipping three characters for "id=", up
        // to the next '&' or the end. Example: ...?id=42&t=1 gives courseId 42. The start is
        // capped at the URL length, so a trailing "id" yields an empty id.
        if (url.contains("id")){
            int start = Math.min(url.indexOf("id") + 3, url.length());
            int end = url.indexOf('&', start);
            String courseId = url.substring(start, end < 0 ? url.length() : end);
            bundle.putString("courseId",courseId);
        }
        intent.putExtras(bundle);
        // Needed because the given context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
