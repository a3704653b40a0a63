/*
 * Loads a teacher-selection web page for the signed-in account and hides the title bar's back and
 * right buttons. Every web command is passed to WebBaseActivity unchanged. Private helpers hold
 * back navigation on the UI thread, switching between light and dark status bars, and building a
 * four-color ColorStateList.
 */
package com.zalvotia.kidbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.WebBaseActivity;

public class ReBindActivity extends WebBaseActivity {

    @Override
    protected int bindLayout() {
        return R.layout.activity_linear_common_webview;
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if(titleBar != null){
            // With the back button hidden, the title bar offers no way to leave this page.
            titleBar.displayBack(false);
            titleBar.displayRight(false);
        }
    }

    @Override
    protected void handleBondle(Intent intent, Bundle bundle) {
        super.handleBondle(intent, bundle);
    }

    @Override
    protected String loadUrl() {
        // The account's USER_NAME value is sent as the phone query parameter.
        String url =  "http://203.0.113.10/template/html/teacherSelect/teacherSelect.html?" +"phone="+ MainApp.getInfo4Account("USER_NAME");
        return url;
    }

    @Override
    protected boolean doWebCallback(String command, String json) {
        // No commands are handled here; the base class decides everything.
        return super.doWebCallback(command, json);
    }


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

    private void doHandleStatusBar(String json) {
        // Empty JSON or no title bar means nothing changes.
        if (TextUtils.isEmpty(json) || titleBar == null) return;
        Mode mode = JSON.parseObject(json, Mode.class);
        // darkMode true gives a dark status bar with the light back icon; false or an unparsable
        // mode gives light mode with the dark icon, both applied on the UI thread.
        if (mode != null && mode.darkMode) {
            titleBar.post(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setDarkMode(ReBindActivity.this);
                    titleBar.setLeftIcon(R.drawable.back_light);
                }
            });

        } else {

            titleBar.post(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setLightMode(ReBindActivity.this);
                    titleBar.setLeftIcon(R.drawable.back_dark);
                }
            });
        }
    }

    private ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        // A ColorStateList returns the color of the first state set that matches, so order
        // matters: pressed and enabled gives pressed, enabled and focused gives focused, and
        // enabled alone gives normal. Focused alone gives focused, window_focused gives unable,
        // and the empty set at the end matches everything and falls back to normal. For example,
        // an enabled view that is neither pressed nor focused takes normal.
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

}
