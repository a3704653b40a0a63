/*
 * Shows a course introduction page in a WebView, choosing the page from the exType argument and
 * passing the user's token and the course id as query parameters. init registers with EventBus,
 * reads the arguments and configures the WebView before loading. onDestroy unregisters the
 * EventBus subscription that init made.
 */
package com.zalvotia.kidbook.fragment;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.CourseDetails;
import com.zalvotia.kidbook.common.MainApp;

import org.apache.http.util.TextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关于课程
 */
public class AboutCourseFragment extends BaseFragment {
    private int id;
    private int exType;
    WebView webView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDate(CourseDetails courseDetails) {
        TextUtils.isEmpty(courseDetails.getCourseIntroduce());
    }

    @Override
    protected String setPageName() {
        return "AboutCoursePage";
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Missing arguments default to id 0 and exType -1; -1 matches no page, so nothing is
        // loaded.
        id = bundle.getInt("id", 0);
        exType = bundle.getInt("exType", -1);
        initWebView();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_about_course;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void lazyLoad() {

    }

    private void initWebView() {
        // If webView is unset, no settings are applied and no page is loaded.
        if (webView == null) {
            return;
        }
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        webSetting.setAppCacheEnabled(false);   //设置缓存开关
        // With the app cache off and LOAD_NO_CACHE, the page is fetched from the network each
        // time.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setSupportZoom(true);//支持缩放
        //缩放至屏幕的大小
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDisplayZoomControls(false);
        // Fixed at 100 so the system font size does not rescale the page text.
        webSetting.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSetting.setDomStorageEnabled(true);
        String url = "";
        // exType 1 selects the exclusive audio introduction page and 2 the VIP course detail page;
        // any other value leaves url empty.
        switch (exType) {
            case 1:
                url = "http://203.0.113.10/template/html/exclusiveAudioIntro/exclusiveAudioIntro.html";
                break;
            case 2:
                url = "http://203.0.113.10/template/html/vipCourseDetail/vipCourseDetail.html";
                break;
        }
        if (!android.text.TextUtils.isEmpty(url)) {
            // Both page URLs lack a query, so the first branch adds ?token=…&id=…, e.g. id 15
            // yields …vipCourseDetail.html?token=<token>&id=15; a URL already carrying a token
            // gets neither parameter.
            if (!url.contains("?")) {
                url += "?token=" + MainApp.getInfo4Account("token") + "&id=" + id;
            } else if (!url.contains("?token=") && !url.contains("&token=")) {
                url += "&token=" + MainApp.getInfo4Account("token") + "&id=" + id;
            }
            webView.loadUrl(url);
        }
    }

}
