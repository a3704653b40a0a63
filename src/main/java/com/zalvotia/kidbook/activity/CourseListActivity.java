/*
 * Hosts a course list inside the shared web view and answers two page callbacks: opening a
 * course's detail screen and showing or hiding the title bar. Everything else is left to the base
 * class first. The layout depends on the bridge's isLayer flag, and the page loaded is whatever
 * the base class holds in url.
 */
package com.zalvotia.kidbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Course;
import com.zalvotia.kidbook.common.WebBaseActivity;

public class CourseListActivity extends WebBaseActivity {
    @Override
    protected int bindLayout() {
        // A null bridge falls through to the linear layout, so only a non-null bridge with isLayer
        // set picks the layered one.
        return null != bridge && bridge.isLayer ? R.layout.activity_layer_common_webview : R.layout.activity_linear_common_webview;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (null != titleBar) titleBar.setDisplayMode(false);
    }

    @Override
    protected String loadUrl() {
        return url;
    }

    /**
     * Ignores a null or empty id. initAuthorization runs before token is read into the detail URL.
     * The URL, an empty title and the id are then passed to CourseDetailActivity as extras.
     */
    private void toCourseDetail(String courseId) {
        if (!TextUtils.isEmpty(courseId)) {
            initAuthorization();
            Intent intent = new Intent(this, CourseDetailActivity.class);
            String loadUrl = "http://203.0.113.10/template/html/onlineCoursePage/onlineCoursePage.html?token=" + token + "&courseId=" + courseId;
            Bundle bundle = new Bundle();
            bundle.putString("url", loadUrl);
            bundle.putString("title", "");
            bundle.putString("courseId", courseId);
            intent.putExtras(bundle);

            context.startActivity(intent);
        }
    }

    @Override
    protected boolean doWebCallback(String action, String json) {
        // The base class gets the first chance at every action, and only actions it does not
        // consume are matched here.
        if (!super.doWebCallback(action, json)) {
            if ("toCourseDetailPage".equals(action)) {
                Course course = JSON.parseObject(json, Course.class);
                if (null != course) {
                    // Concatenating with "" turns the id into a string, for example 42 becomes
                    // "42".
                    toCourseDetail(course.getId() + "");
                    return true;
                }
            } else if ("update_title_bar_visible".equals(action)) {
                doUpdateTitleBarVisible(json);
            }
        }
        // Reached with false for the title-bar action, for a course that parses to null, and for
        // anything the base class handled.
        return false;
    }

    /**
     * Expects a JSON object with a boolean "visible". fastjson's getBoolean returns null for a
     * missing key, and unboxing that into the boolean throws. That error, like a parse error, is
     * caught and only printed.
     */
    private void doUpdateTitleBarVisible(String json) {
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject jObject = JSON.parseObject(json);
            final boolean visible = jObject.getBoolean("visible");
            if (titleBar != null) {
                // The change is posted to the title bar's queue, so the visibility is set on the
                // UI thread rather than on the thread that delivered the callback.
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
