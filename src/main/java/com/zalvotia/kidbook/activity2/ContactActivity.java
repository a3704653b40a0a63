/*
 * Hosts a contacts web page in a WebView and bridges it to native code. initWebView appends the
 * account token, the device sn and, when known, the device type to the page URL. It also installs
 * the chrome client that handles file picks and registers AndroidJs so the page can report contact
 * changes. File picks go out through startActivityForResult and come back in onActivityResult,
 * which answers whichever pending WebView callback matches the request code. Back presses are
 * first offered to the page through clickBack(), and the activity finishes only if the page does
 * not report that it handled them.
 */
package com.zalvotia.kidbook.activity2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.skyeye.SkyeyeLink;
import com.zalvotia.kidbook.utils.LogManager;

/**
 * 联系人
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private WebView webView;
    /**
     * Changed in place by initWebView, so after loading it holds the full URL with its query.
     */
    private String url = "http://203.0.113.10/template/html/mailList/mailList.html";
    private String snCode;
    private String token;
    private String TAG = getClass().getSimpleName();
    private LinearLayout mLlNetworkFail;
    /**
     * FILECHOOSER_RESULTCODE pairs with mUploadMessage for the single-Uri openFileChooser
     * callbacks. REQUEST_SELECT_FILE pairs with uploadMessage for onShowFileChooser. Each callback
     * is cleared once it has been answered.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    private ValueCallback<Uri> mUploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    public ValueCallback<Uri[]> uploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        StatusBarUtil.setLightMode(this);

        initView();
        initActionBar();
        initWebView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.contact_webview);

        mLlNetworkFail = (LinearLayout) findViewById(R.id.ll_network_fail);
    }

    private void initActionBar() {
        mTvTitle.setText(R.string.activity_contact_tv_title);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //是否允许js可以打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许HTML的存储
        webSettings.setAppCacheEnabled(false);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //去掉缩放按钮
        webSettings.setDisplayZoomControls(false);
        //设置文字大小
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  //不走https的网络
        }
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns the default answer, so every link the page follows loads inside this
                // WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        setWebChromeClient(webView);


        snCode = MainApp.instances.getSn();
        token = MainApp.getInfo4Account("token");

        // The page loads only when both values exist. Example: token T, sn S and DEVICE_TYPE 4
        // give mailList.html?token=T&sn=S&type=4, and a DEVICE_TYPE of -1 leaves out the type
        // parameter.
        if (snCode != null && token != null) {
            url += "?token=" + token + "&sn=" + snCode;
            if (Common.DEVICE_TYPE != -1) {
                url += "&type=" + Common.DEVICE_TYPE;
            }
            webView.loadUrl(url);
        }


        // Exposes a new AndroidJs object under the name AndroidJs, which page scripts call as
        // AndroidJs.JsAction(json).
        webView.addJavascriptInterface(new AndroidJs(), "AndroidJs");

        // Log without the query string so the token is not written to the log
        LogManager.d(getClass().getSimpleName(), "WebView load url:" + url.split("\\?")[0]);
    }

    private void setWebChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is the only failure signal used here. A title containing the
                // network-failure string shows the fail layout, and any other title hides it
                // again.
                if (title.contains(getString(R.string.activity_contact_webview_network_faile))) {
                    LogManager.d(TAG, "无法打开网页。");
                    mLlNetworkFail.setVisibility(View.VISIBLE);
                } else {
                    mLlNetworkFail.setVisibility(View.GONE);
                }
            }

            // None of the openFileChooser overloads carries @Override, because WebChromeClient
            // offers no such public methods. Each one stores the single-Uri callback and opens the
            // image picker.
            protected void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                openCameraActivity("File Browser");
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A still-pending callback is answered with null first, so the earlier request
                // ends before the new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // createIntent builds the picker intent from the page's accept types.
                Intent intent = fileChooserParams.createIntent();

                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // When no activity can handle the intent, the callback is dropped and false is
                    // returned, telling the WebView that the chooser did not open.
                    uploadMessage = null;
                    LogManager.d(TAG, "Cannot Open File Chooser");
                    return false;
                }

                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                openCameraActivity("File Browser");
            }

            public void openFileChooser(String acceptType, ValueCallback uploadMsg) {
                mUploadMessage = uploadMsg;
                openCameraActivity("File Chooser");
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                openCameraActivity("File Chooser");
            }
        });
    }

    /**
     * Asks for any openable image through a system chooser titled with the given text; the answer
     * comes back under FILECHOOSER_RESULTCODE.
     */
    private void openCameraActivity(String fileChooser) {
        LogManager.d(TAG, "Open camera....");
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, fileChooser), FILECHOOSER_RESULTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // From API 21 only REQUEST_SELECT_FILE results are handled. parseResult turns a cancel or
        // missing data into null, which still answers the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != REQUEST_SELECT_FILE) {
                return;
            }

            if (this.uploadMessage == null) {
                return;
            }
            this.uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            this.uploadMessage = null;
            return;
        }

        // Below API 21 the picked Uri is passed only on RESULT_OK with data; otherwise null is
        // passed, so the page is not left waiting.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            LogManager.d(TAG, "Failed to Upload Image.");
        }
    }


    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // From API 19 the page decides. evaluateJavascript returns the script's result as JSON
        // text, so only a script returning the number 1, which arrives as "1", keeps the activity
        // open. Any other result, including null, finishes it.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LogManager.d(getClass().getSimpleName(), "Android源生调JS方法  clickBack()");
            webView.evaluateJavascript("window:clickBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogManager.d(getClass().getSimpleName(), "===== value=" + value);
                    if (value != null && "1".equals(value)) {  //联系人页面还在
                        LogManager.d(getClass().getSimpleName(), "还在联系人页面");
                    } else {
                        finish();
                    }

                }
            });
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static, so it holds no reference to the activity. JsAction is called by page script on a
     * WebView thread, not on the main thread.
     */
    public static class AndroidJs {
        @JavascriptInterface
        public void JsAction(String  msg) {
            if (!TextUtils.isEmpty(msg)) {
                JsBack back = JSON.parseObject(msg, JsBack.class);
                if (back != null) {
                    // Acts only on ID "2000" with data.changed true, and only when
                    // Common.DEVICE_TYPE is 4; every message, empty or not, is logged below.
                    if (TextUtils.equals(back.ID,"2000")) {
                        if (back.data != null && back.data.changed) {
                            if (TextUtils.equals("4",Common.DEVICE_TYPE+"")) {
                                SkyeyeLink.getInstance().modifyContacts();
                            }
                        }
                    }
                }
            }
            LogManager.d("Skyeye","backinfo:" + msg);
        }

    }


    /**
     * Shape of the JSON passed to JsAction. fastjson fills it through the setters, and AndroidJs
     * reads the private fields directly, which Java allows within the same outer class.
     */
    private static class JsBack {
        private String ID;
        private DataBean data;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private boolean changed;

            public boolean isChanged() {
                return changed;
            }

            public void setChanged(boolean changed) {
                this.changed = changed;
            }
        }
    }
}
