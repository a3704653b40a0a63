/*
 * Hosts a web page in an activity and connects it to native features. onCreate registers on
 * EventBus, builds the views, lets the subclass prepare data, applies the status-bar mode from the
 * Bridge extra, then configures the WebView and loads the subclass URL with the account token
 * appended. Page script calls AndroidJs.JsAction with a JSON message, and doWebCallback routes its
 * ID to back navigation, share-button visibility, status-bar theme, finishing, community screens,
 * image saving or clipboard copy. Native code answers the page through javaCallJS. File-input
 * requests open a camera or gallery chooser whose result returns through onActivityResult to the
 * stored WebView callback.
 */
package com.zalvotia.kidbook.common;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ReleaseActivity;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.JsTo;
import com.zalvotia.kidbook.bean.ToCommunityBean;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.LogUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.TitleActionBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class WebBaseActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Request code passed to EasyPermissions when write-storage permission is missing; both
     * image-saving paths use it.
     */
    public static final int REQUEST_PERMISSION = 0x7D;
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Target type for JSON payloads from the page: fastjson fills display for the share-button
     * message and darkMode for the status-bar message through these setters.
     */
    public static final class Mode {

        public boolean display;
        public boolean darkMode;

        public boolean isDarkMode() {
            return darkMode;
        }

        public void setDarkMode(boolean darkMode) {
            this.darkMode = darkMode;
        }

        public boolean isDisplay() {
            return display;
        }

        public void setDisplay(boolean display) {
            this.display = display;
        }
    }

    protected String title;
    protected String url;
    protected boolean isShare;
    protected ProgressBar progressBar;
    protected WebView webView;
    /**
     * Optional display configuration from the BRIDGE extra. When present, its hasRight replaces
     * the share flag and its isDark selects the dark status bar and title-bar mode.
     */
    protected Bridge bridge;
    protected TitleActionBar titleBar;
    /**
     * Receives the single-Uri callback handed to the openFileChooser overloads of BrowserClient.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * A "file:" URI string for the photo the camera intent was told to write. onActivityResult
     * falls back to it when the returned intent carries no data string.
     */
    private String mCameraPhotoPath;

    /**
     * Request code for the chooser started from onShowFileChooser; onActivityResult only delivers
     * a result when the code matches.
     */
    private int REQUEST_CODE_LOLIPOP = 1111;

    /**
     * Pending multi-Uri callback from onShowFileChooser. A waiting one is answered with null
     * before it is replaced, and onActivityResult clears it after delivering.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Order matters: initView must run before initListener and initStatusBar, which use titleBar.
     * initData runs before initWebView so the subclass can prepare what loadUrl returns. initView
     * reads bridge, so bridge must already be set when this runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        initView(contextView);
        initListener();
        initData(this);
        initStatusBar();
        initWebView();
    }

    /**
     * Reads the launch extras. Example: share=true with a BRIDGE whose hasRight is false gives
     * isShare=false, so the right button ends up hidden.
     */
    @Override
    protected void handleBondle(Intent intent, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        url = bundle.getString("url");
        title = bundle.getString("title");
        isShare = bundle.getBoolean("share", false);
        Serializable serializable = bundle.getSerializable("BRIDGE");
        if (null != serializable) {
            bridge = (Bridge) serializable;
            isShare = bridge.hasRight;
        }
    }

    protected void initStatusBar() {
        // Dark only when a bridge exists and asks for it; with no bridge the status bar is always
        // set to light mode.
        boolean darkMode = (null != bridge) && bridge.isDark;
        if (darkMode) {
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
        }
        if (null != titleBar) {
            titleBar.setDisplayMode(darkMode);
        }
    }

    /**
     * The title bar starts transparent, and the bridge may replace the background with its own
     * resource. With or without a bridge, the title text and right-button visibility end up set
     * from title and isShare.
     */
    protected void initView(View view) {
        if (null == view) {
            return;
        }
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.progressBar);
        titleBar = view.findViewById(R.id.title_action_bar);
        if (null == titleBar) {
            return;
        }
        titleBar.setBackgroundResource(R.color.transparent);
        if (null != bridge) {
            titleBar.displayBack(bridge.hasLeft);
            titleBar.displayRight(bridge.hasRight);
            titleBar.displayTitle(bridge.hasTitle);
            // -1 means the bridge gives no background override.
            if (-1 != bridge.backgroundResource) {
                titleBar.setBackgroundResource(bridge.backgroundResource);
            }
            // The light branch makes the same two calls as the fallthrough below; returning early
            // only skips repeating them.
            if (!bridge.isDark) {
                titleBar.setTitleText(title);
                titleBar.displayRight(isShare);
                return;
            }
        }
        titleBar.setTitleText(title);
        titleBar.displayRight(isShare);
    }

    protected void setTitleText(String title) {
        if (null != titleBar) {
            titleBar.setTitleText(title);
        }
    }


    protected void initListener() {
        // Right-button clicks reach onClick and then onViewClicked. The base onViewClicked only
        // reacts to iv_back, so other ids do nothing here unless it is overridden.
        if (null != titleBar) titleBar.setRightListener(this);
    }

    protected abstract void initData(Context mContext);

    /**
     * The page to open. A null or empty result means initWebView loads nothing.
     */
    protected abstract String loadUrl();

    /**
     * The object returned here is exposed to page script as the global AndroidJs.
     */
    protected Object loadJsInterface() {
        return new AndroidJs();
    }

    /**
     * Hook called from onProgressChanged when a load reaches 100 while the progress bar was still
     * visible.
     */
    protected void onUrlLoadFinish() {

    }

    protected void onViewClicked(View v) {
        int id = v.getId();
        if (R.id.iv_back == id) {
            onBackPressed();
        }
    }

    /**
     * Walks the WebView history first and only closes the activity when there is no page to go
     * back to.
     */
    @Override
    public void onBackPressed() {
        try {
            if (null != webView && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the activity directly, skipping the WebView history.
     */
    public void onBackFinish() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    /**
     * JavaScript and DOM storage are enabled for the page's script. Caching is turned off, so each
     * load fetches from the network.
     */
    private void initWebView() {
        if (null == webView) {
            return;
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        //设置缓存
        //设置缓存模式
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 支持缩放
        settings.setSupportZoom(true);

        //设置H5的适配屏幕
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        // A fixed 100 percent text zoom keeps the system font scale from changing the page layout.
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http subresources instead of having them blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setDomStorageEnabled(true);

        // Registered before loadUrl so the first page can already call window.AndroidJs.
        webView.addJavascriptInterface(loadJsInterface(), "AndroidJs");

        webView.setWebChromeClient(getWebChromeClient());
        webView.setWebViewClient(new CWebClient());
        webView.setDownloadListener(new downloadListener());


        String targetUrl = loadUrl();
        if (!TextUtils.isEmpty(targetUrl)) {
            if (!targetUrl.contains("?")) {
                targetUrl = targetUrl + "?token=" + MainApp.getInfo4Account("token");
            } else {
                if ((!targetUrl.contains("?token=")) && (!targetUrl.contains("&token="))) {
                    targetUrl = targetUrl + "&token=" + MainApp.getInfo4Account("token");
                }
            }
            // the account token is masked before logging
            LogUtils.d("WebBaseActivity", "url:" + targetUrl.replaceAll("token=[^&]*", "token=***"));
            webView.loadUrl(targetUrl);
        }

    }

    protected WebChromeClient getWebChromeClient() {
        return new BrowserClient();
    }

    /**
     * Every download the page triggers is handed to saveImg as an image URL; user agent, MIME type
     * and length are ignored.
     */
    public class downloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            saveImg(url);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // CALL_JS messages carry a JSON string in obj. It is passed unquoted to
        // window.getShareArguments, and saveMark records it in mark.
        if (CALL_JS == msg.what) {
            String json = (String) msg.obj;
            javaCallJS("getShareArguments", json, false, true);
        }
    }


    /**
     * The WebView is destroyed and nulled, so callbacks posted later and javaCallJS find null and
     * skip their work. Unregistering pairs with the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (null != webView) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Builds "window.<action>(<json>)". For example, action setStatusBarHeight with "72" gives
     * window.setStatusBarHeight(72). With isString true and "abc" it gives
     * window.getShareArguments("abc"), wrapping the payload in double quotes as it stands. The
     * script's return value is discarded.
     */
    protected void javaCallJS(String action, String json, boolean isString, boolean saveMark) {
        String functionName = "window." + action;
        String javascript;
        if (isString) {
            javascript = functionName + "(\"" + json + "\")";
        } else {
            javascript = functionName + "(" + json + ")";
        }
        LogManager.d("TAG_SHARE", "script:" + javascript);

        Log.d("dev_trace", String.format("script:%s", javascript));
        if (null != webView) {
            webView.evaluateJavascript(javascript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
        // An empty payload is stored as "1", so mark is non-empty after any saving call.
        if (saveMark) {
            if (TextUtils.isEmpty(json)) {
                json = "1";
            }
            mark = json;
        }
    }

    /**
     * Runs on the thread AndroidJs is called on, which for JavascriptInterface methods is a
     * WebView background thread; that is why UI work below is posted to webView or titleBar.
     * Returns true for an empty or known callback and false for any other ID.
     */
    protected boolean doWebCallback(String callback, String data) {
        if (TextUtils.isEmpty(callback)) {
            return true;
        }
        // The three numeric IDs route to back navigation, share-button visibility and status-bar
        // theme respectively.
        if ("20001".equalsIgnoreCase(callback)) {
            doHandleTitleBack();
            return true;
        }
        if ("20002".equalsIgnoreCase(callback)) {
            doDisplayShare(data);
            return true;
        }
        if ("20000".equalsIgnoreCase(callback)) {
            doHandleStatusBar(data);
            return true;
        }
        if ("finish".equalsIgnoreCase(callback)) {
            doJsFinish();
            return true;
        }
        /**成长记录跳转社区页面*/
        if ("toXbkCommunity".equalsIgnoreCase(callback)) {
            // data is parsed as ToCommunityBean and its activityId is forwarded, while forumType
            // "1" and from "webview" are fixed values.
            Intent intent = new Intent(context, ReleaseActivity.class);
            ToCommunityBean bean = JSON.parseObject(data, ToCommunityBean.class);
            intent.putExtra("activityId", bean.getActivityId());
            intent.putExtra("forumType", "1");
            intent.putExtra("from", "webview");
            context.startActivity(intent);
            MainApp.instances.getList();
            return true;
        }
        if ("toXbkCommunityList".equalsIgnoreCase(callback)) {
            Intent intent = new Intent(context, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the
            // activities above it instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("isCallBack", true);
            intent.putExtra("layout", R.layout.page_home);
            ToCommunityBean bean = JSON.parseObject(data, ToCommunityBean.class);
            intent.putExtra("courseType", "toDynamic");
            // tabType is only added when data is non-empty; courseType is always "toDynamic".
            if (!StringUtil.isEmpty(data)) {
                intent.putExtra("tabType", bean.getCourseType());
            }
            context.startActivity(intent);
            MainApp.instances.getList();
            return true;
        }
        if ("saveImg".equalsIgnoreCase(callback)) {
            // Without permission this only asks for it, so the image is not saved and the page
            // must send the request again.
            if (!EasyPermissions.hasPermissions(mContext, PERMISSIONS))
                EasyPermissions.requestPermissions(WebBaseActivity.this, "需要开启读取文件权限才能保存图片", REQUEST_PERMISSION, PERMISSIONS);
            else {
                // postImg is split at the first comma and the second part is decoded. For
                // "data:image/png;base64,AAAA" that is "AAAA". The file is named with a 14-digit
                // yyyyMMddHHmmss stamp plus ".JPEG", and any existing file with that name is
                // overwritten.
                JSONObject jsonObject = JSONObject.parseObject(data);
                DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                saveBitmap(base64ToBitmap(jsonObject.getString("postImg").split(",")[1]),
                        formatter.format(new Date()) + ".JPEG", true, true);
            }
            return true;
        }
        if ("copyText".equalsIgnoreCase(callback)) {
            // The message's content field is placed on the system clipboard as plain text, with no
            // label.
            JSONObject jsonObject = JSONObject.parseObject(data);
            String text = jsonObject.getString("content");
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText(null, text);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            PostToast.show("文本已复制到剪贴板", R.drawable.yes_icon);
            return true;
        }
        return false;
    }

    /**
     * finish is posted to the WebView so it runs on the UI thread rather than on the script
     * thread.
     */
    private void doJsFinish() {
        if (null == webView) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private void doHandleTitleBack() {
        if (null != webView) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Ignores the message when there is no title bar, no data, or the activity is finishing or
     * destroyed. The isDestroyed check needs API 17. Example: {"display":true} shows the right
     * button.
     */
    private void doDisplayShare(String data) {
        if (null == titleBar || TextUtils.isEmpty(data)) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }

        final Mode mode = JSON.parseObject(data, Mode.class);
        if (null == mode) {
            return;
        }
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                titleBar.displayRight(mode.display);
            }
        });
    }

    /**
     * Example: {"darkMode":true} selects the util's dark mode with the back_light icon and a white
     * title; false selects light mode with back_dark and a black title.
     */
    private void doHandleStatusBar(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (null == titleBar) {
            return;
        }

        final Mode mode = JSON.parseObject(data, Mode.class);
        if (null == mode) {
            return;
        }
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                if (mode.darkMode) {
                    StatusBarUtil.setDarkMode(WebBaseActivity.this);
                    titleBar.setLeftIcon(R.drawable.back_light);
                    titleBar.setTitleColor(ColorStateList.valueOf(Color.WHITE));
                } else {
                    StatusBarUtil.setLightMode(WebBaseActivity.this);
                    titleBar.setLeftIcon(R.drawable.back_dark);
                    titleBar.setTitleColor(ColorStateList.valueOf(Color.BLACK));
                }
            }
        });
    }

    /**
     * 保存图片
     *
     * @param imageUrl
     */
    public void saveImg(String imageUrl) {
        // After permission is granted, the URL is downloaded as a Bitmap and saved through the
        // two-argument saveBitmap under a millisecond-timestamp ".jpg" name.
        if (!EasyPermissions.hasPermissions(mContext, PERMISSIONS))
            EasyPermissions.requestPermissions(WebBaseActivity.this, "需要开启读取文件权限才能保存", REQUEST_PERMISSION, PERMISSIONS);
        else
            NetUtil.downloadFile(mContext, imageUrl, new BitmapCallback() {
                @Override
                public void onSuccess(Response<Bitmap> response) {
                    if (null != response) {
                        Bitmap bitmap = response.body();
                        if (bitmap != null) {
                            saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
                        }
                    }
                    PostToast.show("保存图片成功");
                }

                @Override
                public void onError(Response<Bitmap> response) {
                    super.onError(response);
                    PostToast.show("保存图片失败");
                }
            });
    }


    /**
     * A String posted as "closeActivity" on the default bus reaches every instance registered in
     * onCreate and not yet destroyed, so all of them finish.
     */
    @Subscribe
    public void onEventMainThread(String msg) {
        if ("closeActivity".equals(msg)) {
            ((Activity) context).finish();
        }
    }

    /**
     * Provides file selection and progress handling. The openFileChooser overloads only store the
     * single-Uri callback, while onShowFileChooser opens the camera/gallery chooser.
     */
    private final class BrowserClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A previous request still waiting is answered with null so it does not stay pending
            // when replaced.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            // Returning true tells the WebView that this client will deliver the result through
            // filePathCallback.
            startActivityForResult(gotoChooseFile(), REQUEST_CODE_LOLIPOP);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // While loading, the bar is shown. At 100 the finish work runs only when the bar was
            // not already GONE, so repeated 100 reports do nothing.
            if (null == progressBar) {
                return;
            }

            progressBar.setProgress(newProgress);
            if (newProgress != 100) {
                // 加载中
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                // 加载完成
                if (View.GONE == progressBar.getVisibility()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Sets a fixed 24dp converted to pixels, for example 72 px at density 3.0, and
                // sends it to window.setStatusBarHeight as a number without recording mark.
                WebBaseActivity.super.statusBarHeight = UIUtils.dip2px(getBaseContext(), 24);
                try {
                    javaCallJS("setStatusBarHeight",
                            statusBarHeight + "", false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                onUrlLoadFinish();

                /* 获取H5标题****** */
                String title = webView.getTitle();
                // 设置获取到的H5标题
                if (null != titleBar) {
                    // The page's own title replaces the native title only when it is non-empty.
                    if (TextUtils.isEmpty(title)) {
                        return;
                    }
                    titleBar.setTitleText(title);
                }
            }
        }
    }

    /**
     * Each override only delegates to super. Setting a WebViewClient keeps link navigation inside
     * this WebView.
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

    /**
     * Methods here are called from page script. JsAction parses the message into JsTo<String>,
     * ignores it when parsing gives null or the ID is empty, and discards doWebCallback's return
     * value.
     */
    public final class AndroidJs {
        @JavascriptInterface
        public void JsAction(String json) {
            Log.d("WebBaseActivity", "json:" + json);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JsTo<String> jsTo = JSON.parseObject(json, new TypeReference<JsTo<String>>() {
            });
            if (null != jsTo && !TextUtils.isEmpty(jsTo.getID())) {
                doWebCallback(jsTo.getID(), jsTo.getData());
            }
        }

        /**
         * Opens MainActivity with the same flags as the doWebCallback branch, but without
         * courseType or tabType extras; the json argument is not read.
         */
        @JavascriptInterface
        public void toXbkCommunityList(String json) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("isCallBack", true);
            intent.putExtra("layout", R.layout.page_home);
            context.startActivity(intent);
        }
    }


    private Intent gotoChooseFile() {

        String IMAGE_UNSPECIFIED = "image/*";
        String DCIM = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/Camera/";

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Determine if the camera has an application to process the imagecapture Intent
        if (intentCamera.resolveActivity(getPackageManager()) != null) {

            //create a file for storing photo taken by camera This file will be referenced by uri by the application
            File photoFile = new File(DCIM + randomFileName() + ".jpg");

            //If the file does not exist yet, add it to the intent
            if (!photoFile.exists()) {

                mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();

                Uri photoURI = Uri.fromFile(photoFile);

                //will determine if the photo is successful
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                // If the file already exists, the camera option is dropped and only the gallery is
                // offered.
                intentCamera = null;
            }
        }

        //initialize gallery intent, this is an acceptable type of file for use
        Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
        intentGallery.addCategory(Intent.CATEGORY_OPENABLE); // filter apps that can handle data
        intentGallery.setType(IMAGE_UNSPECIFIED);

        //Create a choice intent that will allow the client to choose if it is a gallery or a camera
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);

        //intentCamera and intentGallery to this Intent
        Intent[] intentArray = intentCamera != null ? new Intent[]{intentCamera} : new Intent[]{};

        chooserIntent.putExtra(Intent.EXTRA_INTENT, intentGallery);
        // The camera intent, if any, becomes an extra entry shown beside the gallery apps.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        return chooserIntent;
    }

    private String randomFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * A camera capture usually returns no intent or no data string, so the remembered photo path
     * is used. A gallery pick returns a data string. A cancelled result still delivers null, so
     * the page's file input is released.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_LOLIPOP) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (null == intent) {
                    if (null != mCameraPhotoPath) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }

                } else {
                    String dataString = intent.getDataString();
                    if (null != dataString) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (null != mCameraPhotoPath) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }
            }

            // Answering and then clearing the callback lets the next onShowFileChooser start
            // without a pending request.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
    }

    /**
     * Uses DCIM/Camera for two exact Build.BRAND values and the DCIM root otherwise. Any existing
     * file is replaced, the image is written as JPEG at quality 90 and registered with the media
     * store. The scan broadcast is sent whether or not the write succeeded.
     */
    public void saveBitmap(Bitmap bitmap, String name) {
        String path;
        if (android.os.Build.BRAND.equals("xiaomi")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + name;
        } else if (android.os.Build.BRAND.equals("Huawei")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + name;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + name;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    out.flush();
                    out.close();
                    // insertImage registers the written file with MediaStore so it shows up in the
                    // gallery.
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), name, null);
                }
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + path)));
    }

    /**
     * Synchronized so concurrent saves do not interleave. Returns the file path, or null when
     * compression or writing fails. With newFile false and the file already present, the existing
     * path is returned and nothing is written.
     */
    public synchronized String saveBitmap(Bitmap bitmap, String name, boolean tip, boolean newFile) {
        String path = formatFileName(name);
        File file = new File(path);

        if (file.exists()) {
            if (!newFile) {
                return path;
            }
            file.delete();
        }

        // Set only after compression succeeds; it decides between the failure toast with null and
        // the broadcast with the path.
        boolean saved = false;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    out.flush();
                    out.close();
                    saved = true;
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), name, null);
                }
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!saved) {
            if (tip) PostToast.show("保存图片失败");
            return null;
        }

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

        if (tip) PostToast.show("保存成功", R.drawable.yes_icon);
        return path;
    }

    /**
     * Android's Base64.decode throws IllegalArgumentException on malformed input, and
     * decodeByteArray returns null when the bytes are not a decodable image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Strips a trailing ".JPEG" and adds it back so it is never doubled. "abc.JPEG" gives
     * ".../DCIM/abc.JPEG", while "abc.jpg" gives ".../DCIM/abc.jpg.JPEG". An exact Build.BRAND
     * match chooses DCIM/Camera instead.
     */
    public String formatFileName(String name) {
        String path;
        if (name.endsWith(".JPEG")) {
            name = name.substring(0, name.length() - ".JPEG".length());
        }
        if (android.os.Build.BRAND.equals("Xiaomi")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + name + ".JPEG";
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + name + ".JPEG";
        }
        return path;
    }

}
