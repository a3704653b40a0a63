/*
 * Shows the badge web page, adding the account token to its URL as a query parameter, with a dark
 * status bar and the title bar's display mode set to true.
 */
package com.zalvotia.kidbook.activity;

import android.content.Context;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.WebBaseActivity;

public class BadgeActivity extends WebBaseActivity {

    @Override
    protected String loadUrl() {
        // Runs before the URL is built so the token it reads has been set.
        initAuthorization();

        String path = "http://203.0.113.10/template/html/badge/badge.html?token=" + token;
        return path;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (titleBar != null) {
            titleBar.setDisplayMode(true);
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_layer_common_webview;
    }

    /**
     * Nothing to load natively; the page content comes from the URL.
     */
    @Override
    protected void initData(Context context) {

    }
}
