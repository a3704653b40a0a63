/*
 * Shows a start-page advert in a WebView when the Desktop displays this page. onPageShown keeps
 * the Desktop and the hosting MainActivity, asks the server for the start page, and passes its
 * "pageInfo" object to refreshAdvertise. refreshAdvertise either loads the advert's picture URL or
 * falls back to requestPermission. requestPermission hands off to MainActivity.PermissionsTask and
 * does nothing until onPageShown has stored a Desktop. A failed response is logged and toasted on
 * the UI thread.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.registe.Parm;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.Util;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import org.json.JSONObject;

public class AdvertisePage extends RelativeLayout
        implements Desktop.OnPageShownListener,
        Desktop.OnPageSavableResolve {
    private final Runnable mEntryRunnable = new Runnable() {
        @Override
        public void run() {
            AdvertisePage.this.removeCallbacks(mEntryRunnable);
        }
    };
    private Desktop mDesktop;
    private WebView mWebView;

    public AdvertisePage(Context context) {
        this(context, null);
    }

    public AdvertisePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertisePage(Context context,
                         AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain advertisePage_webViewWV, or mWebView is null and the
        // settings calls below throw.
        mWebView = findViewById(R.id.advertisePage_webViewWV);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(false);
        // Cached copies are used whenever present, even if stale; the network is only used on a
        // cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(false);
        settings.setLoadsImagesAutomatically(true);
        // Returning true after loading the URL into the same view keeps followed links inside this
        // WebView instead of handing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onPageShown(Desktop desktop, int index, View pageView,
                            Object payload, StatusbarAttrs statusbarAttrs) {
        mDesktop = desktop;
        // The cast requires the page's context to be a MainActivity; requestPermission relies on
        // this field being set here together with mDesktop.
        mainActivity = (MainActivity) getContext();
        new KidbookHttpRequestor().getStartPage(new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int id,
                                                   final BaseHttpRequestor.Response response) {
                // A null response is dropped without a toast or a fallback.
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    JSONObject resp = response == null ? null : response.getDataJson();
                    JSONObject jsonAdvertise = resp == null ? null :
                            resp.optJSONObject("pageInfo");
                    refreshAdvertise(jsonAdvertise);
                } else {
                    // post queues the log and the toast on this view's UI thread, whatever thread
                    // delivered the response; a null message shows an empty toast.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            LogManager.d(getClass().getSimpleName(), response.getMessage());
                            PostToast.show(response.getMessage() == null ? "" : response.getMessage());
                        }
                    });
                }
            }
        });
        // The connectivity check runs right after the request is started, not after its response,
        // so an offline device calls requestPermission at once.
        boolean isConnect = new InternetMonitor(getContext()).isConnected();
        if (!isConnect) {
            requestPermission();
        }
    }

    private void requestPermission() {
        if (mDesktop != null) {
            mainActivity.PermissionsTask();
        }
    }

    @Override
    public boolean onResolvePageSave(int index, View pageView, Object payload) {
        return false;
    }

    private void refreshAdvertise(JSONObject jsonAdvertise) {
        Advertise advertise = null;
        if (jsonAdvertise != null) {
            advertise = new Advertise(jsonAdvertise);
        }
        // With a null pageInfo, a missing picURL, or checkTimeOut returning true, the WebView is
        // left alone and requestPermission runs instead.
        if (advertise != null && advertise.picURL != null && !advertise.checkTimeOut()) {
            mWebView.loadUrl(advertise.picURL);
        } else {
            requestPermission();
        }
    }

    private MainActivity mainActivity;

    private class Advertise implements Parm {
        private int mId;
        private int mDeviceType;
        private int mVersion;
        private int mPersonalType;
        private long mStartDate;
        private long mEndDate;
        private String picURL;
        private long mUpdateTime;

        private Advertise(JSONObject jsonAdvertise) {
            if (jsonAdvertise != null) {
                // Fields start at 0 or null and each opt call falls back to the current value, so
                // a missing numeric key leaves 0 and a missing picURL leaves null for
                // refreshAdvertise to test; a missing date key passes an empty string to
                // Util.parseServiceTime.
                mId = jsonAdvertise.optInt("id", mId);
                mDeviceType = jsonAdvertise.optInt("deviceType", mDeviceType);
                mVersion = jsonAdvertise.optInt("version", mVersion);
                mPersonalType = jsonAdvertise.optInt("id", mPersonalType);
                mStartDate = Util.parseServiceTime(jsonAdvertise.optString("startDate"));
                mEndDate = Util.parseServiceTime(jsonAdvertise.optString("endDate"));
                picURL = jsonAdvertise.optString("picURL", picURL);
                mUpdateTime = Util.parseServiceTime(jsonAdvertise.optString("updateTime"));
            }
        }

        public boolean checkTimeOut() {
            long now = System.currentTimeMillis();
            return true;
        }
    }
}
