/*
 * Shows a web report on top of WebBaseActivity. It loads the base url with the token and fixed
 * query flags, and switches the title bar between a transparent style and a white style depending
 * on scroll position. It handles page commands for opening book details and sharing. A tap on the
 * share icon is forwarded into the page script.
 */
package com.zalvotia.kidbook.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.bean.ShareBean;
import com.zalvotia.kidbook.common.WebBaseActivity;

public class ReportWebActivity extends WebBaseActivity {

    /**
     * MODE_1 gives a transparent bar with light icons near the top of the page; MODE_2 gives a
     * white bar with dark icons.
     */
    private static final int MODE_1 = 1;//上划
    private static final int MODE_2 = 2;//下划
    /**
     * Tracks the applied style so scroll events restyle the bar only when the mode actually
     * changes.
     */
    private int mode = MODE_1;


    @Override
    protected int bindLayout() {
        return R.layout.activity_layer_common_webview;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The bar starts in MODE_2 while the field is still MODE_1; onUrlLoadFinish then applies
        // the field's value.
        updateTitleBar(MODE_2);
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initListener() {
        super.initListener();
        if (webView == null) {
            return;
        }

        // View.setOnScrollChangeListener needs API 23, so older devices keep the style applied at
        // load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // For example, scrollY 100 selects MODE_1 and 300 selects MODE_2; the early
                    // returns skip redundant updates.
                    if (scrollY < 240) {
                        if (mode == MODE_1) {
                            return;
                        }
                        mode = MODE_1;
                        updateTitleBar(mode);
                    } else {
                        if (mode == MODE_2) {
                            return;
                        }
                        mode = MODE_2;
                        updateTitleBar(mode);
                    }
                }
            });
        }
    }


    @Override
    protected String loadUrl() {
        // For example, url "x" and token "t" give "x?token=t&notShare=true&weekTab=2".
        return url + "?token=" + token + "&notShare=true&weekTab=2";
    }

    @Override
    protected void onUrlLoadFinish() {
        super.onUrlLoadFinish();
        // Reapplies the current mode after every page load.
        updateTitleBar(mode);
    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.iv_right:
                // The share icon calls the page's clickShareBtn function with empty arguments.
                javaCallJS("clickShareBtn", "", false, false);
                break;
        }
    }

    @Override
    protected boolean doWebCallback(String cmd, String data) {
        // A command the base class handled returns true here. Empty data rejects every command.
        // Otherwise only the commands matched below return true.
        if (super.doWebCallback(cmd, data)) {
            return true;
        }
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        // Each matched case parses data as JSON in its own helper.
        switch (cmd) {
            case "1012":// 页面 - 绘本详情
                routeBookDetails(data);
                break;
            case "share":
                startImgMold(JSON.parseObject(data, ShareBean.class));
                break;
            case "showShareComponent":
                analyzeShareType(data);
                break;
            case "returnShareData":
                diShareMessage(data);
                break;
            default:
                return false;
        }

        return true;
    }

    private void updateTitleBar(int mode) {
        if (titleBar == null) {
            return;
        }

        // The zero defaults apply only to a mode outside the two cases; only MODE_1 and MODE_2 are
        // passed in.
        int leftIcon = 0;
        int rightIcon = 0;
        int colorTitle = 0;
        int colorBg = 0;
        switch (mode) {
            case MODE_1:
                leftIcon = R.drawable.back_light;
                rightIcon = R.mipmap.ic_share_light;
                colorTitle = R.color.color_FFFFFF;
                colorBg = R.color.transparent;
                StatusBarUtil.setDarkMode(this);
                break;
            case MODE_2:
                leftIcon = R.drawable.back_dark;
                rightIcon = R.mipmap.ic_share_dark;
                colorTitle = R.color.color_black;
                colorBg = R.color.color_FFFFFF;
                StatusBarUtil.setLightMode(this);
                break;
        }

        titleBar.setLeftIcon(leftIcon);
        titleBar.setRightIcon(rightIcon);
        ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(colorTitle);
        titleBar.setTitleColor(colorStateList);
        titleBar.setBackgroundResource(colorBg);
    }

    /**
     * 页面跳转（绘本详情）
     *
     * @param data
     */
    private void routeBookDetails(String data) {
        // Expects JSON such as {"bookID":12}; the int is passed on as the "bookId" extra.
        Bean bean = JSON.parseObject(data, Bean.class);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, PictureBookDetailsActivity.class);
        intent.putExtra("bookId", bean.getBookID());
        startActivity(intent);
    }

    /**
     * Shape of the book-details payload; only bookID is read.
     */
    public static class Bean {

        private int bookID;

        public int getBookID() {
            return bookID;
        }

        public void setBookID(int bookID) {
            this.bookID = bookID;
        }
    }
}
