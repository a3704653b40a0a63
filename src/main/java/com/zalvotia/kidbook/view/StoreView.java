/*
 * A tab page hosting a WebView that shows the store page, loaded once from the constructor with
 * the account token added as a query parameter. Page scripts call AndroidJs.JsAction with a JSON
 * message whose ID picks a native action: opening a web page, the baby info screen or the book
 * mall. Selecting the tab registers this view with MainActivity, reads the context and token
 * through initValue and starts the analytics page. Deselecting the tab or a host pause ends the
 * analytics page, and a host resume starts it again.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.BabyInfoActivity;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.JsTo;
import com.zalvotia.kidbook.common.IActivite;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.workspace.Desktop;
import com.umeng.analytics.MobclickAgent;

public class StoreView extends ConstraintLayout implements View.OnClickListener, ITab, Desktop.OnActivityResult, IActivite {

    //----------------------------------------------------------------缓存
    private Context mContext;
    /**
     * Set by setTabSelected and reported by isTabSelected.
     */
    private boolean selected;
    /**
     * Filled by initValue on tab selection; the store URL reads the token separately through
     * MainApp.
     */
    private String token;
    private WebView webView;
    //----------------------------------------------------------------end


    //----------------------------------------------------------------业务成员变量
    private String TAG = "StoreView";


    // 初始化
    public StoreView(Context context) {
        this(context, null);
    }

    public StoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_store, this);
        // Inflation must come first so initView can find the WebView that initWebView then
        // configures and loads.
        initView();
        initListener();
        initWebView();
    }


    private void initView() {
        webView = (WebView) findViewById(R.id.store_webview);
    }

    private void initValue() {
        // JsAction uses mContext, which is set only here, so the tab must have been selected once
        // before page messages can open screens.
        mContext = getContext();
        token = MainApp.getInfo4Account(mContext, "token");
    }

    private void initWebView() {
        // If the layout has no store_webview, nothing is configured or loaded.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);

        settings.setDefaultTextEncodingName("UTF-8");

        settings.setJavaScriptCanOpenWindowsAutomatically(true);//JS方式被打开

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);//自动播放
        }

        settings.setAppCacheEnabled(false);//不要缓存
        // With the app cache also off, every load goes to the network instead of a cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setSupportZoom(true);//支持手势缩放
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);//不显示缩放按钮
        settings.setTextZoom(100);//设置文本的缩放百分比，默认值为100

        // From Lollipop on, http resources may load inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setDomStorageEnabled(true);

        CWebClient client = new CWebClient();
        webView.setWebViewClient(client);

        // The object from loadJsInterface is exposed to page scripts under the name AndroidJs;
        // from API 17 only its @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(loadJsInterface(), "AndroidJs");

        String url = "http://203.0.113.10/template/html/bkMallIndex/bkMallIndex.html";
        // The page is loaded only once, here, so the URL carries the token stored at construction
        // time.
        if (!TextUtils.isEmpty(url)) {
            url = url + "?token=" + MainApp.getInfo4Account("token");
            webView.loadUrl(url);
        }

    }


    @Override
    public void onClick(View v) {
        if(ClickHelper.isFastDoubleClick()) {
        }
    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
    }


    //----------------------------------------------------------------------页面生命周期相关

    @Override
    public void onTabLogout() {
        // Logging out only deselects the tab, which ends the analytics page.
        setTabSelected(false, null);
    }

    @Override
    public boolean isTabSelected() {
        return selected;
    }

    @Override
    public boolean onIntercept(int which, ITab.IIntercept iIntercept) {
        return false;
    }

    @Override
    public void setTabSelected(boolean selected, Object data) {
        this.selected = selected;
        // Assumes the context is a MainActivity and registers this view with it as an IActivite,
        // the interface that declares the onHost callbacks below.
        if (selected) {
            ((MainActivity) getContext()).addIActivite(this);
            MainApp.instances.setiMemberUpdate(null);

            initValue();
            MobclickAgent.onPageStart("StorePage"); //统计页面
            //------------------ 用户选中

        } else {
            MobclickAgent.onPageEnd("StorePage");
            //------------------ 用户离开（断开）


        }
    }

    /**
     * @return 若需要添加交互，需要重写此方法
     */
    protected Object loadJsInterface() {
        // A subclass may return another object; whatever is returned is bound as AndroidJs in
        // initWebView.
        return new AndroidJs();
    }

    @Override
    public void onHostPause() {
        MobclickAgent.onPageEnd("StorePage");

    }

    @Override
    public void onHostResume() {
        MobclickAgent.onPageStart("StorePage");

    }

    @Override
    public void onHostDestroy() {

    }


    private void initListener() {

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

    public final class AndroidJs {

        @JavascriptInterface//sdk17版本以上加上注解
        public void JsAction(String json) {
            Log.d("WebBaseActivity", "json:" + json);
            // Null or empty messages are ignored.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // Parsed with fastjson into a JsTo with String data; only IDs containing "to" are
            // dispatched, and an unlisted ID falls through the switch with no action.
            JsTo url2 = JSON.parseObject(json, new TypeReference<JsTo<String>>() {
            });
            if (url2 != null && !TextUtils.isEmpty(url2.getID()) && url2.getID().contains("to")) {
                switch (url2.getID()) {
                    case "toOrderD":
                    case "toBkCoinOne":
                    case "toBkCoinTwo":
                    case "toIdleBookD":
                    case "toBkGoodsD":
                    case "toPublish":
                    case "toBkCoinRecharge":

                        // All these IDs open a web page whose URL is the store host followed by
                        // the message's data field.
                        String pageDataUrl = "http://203.0.113.10/" + url2.getData();
                        MainApp.instances.toWeb(mContext, pageDataUrl);

                        break;
                    case "toCompleteBabyInfo":
                        // Starts the baby info screen from mContext; the message data is not used.
                        Intent intent = new Intent(mContext, BabyInfoActivity.class);
                        mContext.startActivity(intent);

                        break;
                    // Opens the book mall through toMemberEquities with the same host-plus-data
                    // URL, a Bridge with fixed flags and a fixed title.
                    case "toBookMall":
                        Bridge bridge = new Bridge(false, true, false, true, false);
                        MainApp.instances.
                                toMemberEquities(getContext(), "http://203.0.113.10/" + url2.getData(), bridge, "图书商城");

                        break;
                }

            }
        }

    }


}
