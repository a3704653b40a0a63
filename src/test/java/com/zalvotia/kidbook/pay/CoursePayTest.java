/*
 * Checks the paid course flow: the course list page's JS bridge opens the course page for an id,
 * and that page's pay action goes through the VipPayTest helpers to an unpaid lesson order. A
 * successful WeChat response then leads through the result screen back to the open course page,
 * which loads the success page. A second test checks that a full-screen course video requests
 * landscape, and that the configuration change keeps the same activity with the video in its
 * container. start() signs in, empties the order list and clears the stored pay request.
 */
package com.zalvotia.kidbook.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CourseDetailActivity;
import com.zalvotia.kidbook.activity.CourseListActivity;
import com.zalvotia.kidbook.activity2.ResultActivity;
import com.zalvotia.kidbook.bean.CPayReq;
import com.zalvotia.kidbook.common.Constants;
import com.zalvotia.kidbook.common.GoodsType;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** Job 28: paid online courses: the course list, the course page and its WeChat payment. */
@RunWith(RobolectricTestRunner.class)
public class CoursePayTest {
    private Backend b;

    @Before
    public void start() throws Exception {
        b = Jobs.backend();
        Jobs.signIn(b);
        b.data.add("payOrders", new JsonArray());
        MainApp.instances.setPayReq(null);
    }

    @Test
    public void aCourseFromTheListIsPaidThroughWeChatAndItsPageShowsTheQrCode() throws Exception {
        // The list page's toCourseDetailPage action takes the course id as JSON; the started
        // intent carries it as the courseId extra and at the end of the url.
        CourseListActivity list = VipPayTest.page(CourseListActivity.class,
                "http://203.0.113.10/template/html/courseListPage/courseListPage.html?showAllList=1", "toCourseDetailPage", "{\"id\":21}");
        Intent detail = Jobs.nextStarted(list);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("21", detail.getStringExtra("courseId"));
        String url = detail.getStringExtra("url");
        assertTrue(url, url.contains("onlineCoursePage.html?token=") && url.endsWith("&courseId=21"));

        // Built from the very intent the list started, so the pay action runs with its url and
        // courseId.
        CourseDetailActivity course = VipPayTest.page(CourseDetailActivity.class, detail, "pay", "{\"id\":\"21\"}");
        CPayReq req = VipPayTest.confirmPay();
        JsonObject order = VipPayTest.lastOrder(b);
        assertEquals("lesson", order.get("kind").getAsString());
        assertEquals(49.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals("unpaid", order.get("status").getAsString());
        // The prepayId links the backend order to the request handed to the SDK.
        assertEquals(order.get("prepayId").getAsString(), req.prepayId);
        assertEquals(GoodsType.LESSON, Constants.goodsType);
        order.addProperty("status", "paid"); // what WeChat's payment notice would do on the server

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // errCode 0 is success, so the entry starts the result screen.
        resp.errCode = 0;
        entry.onResp(resp);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        result.findViewById(R.id.pay_result_action).performClick();
        Intent back = shadowOf(result).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(result.isFinishing());
        // the course page is single-task: Android hands the intent to the open (paid) page, not to a new one
        ActivityInfo info = result.getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // The intent is delivered by hand to the existing course instance, which the launch mode
        // asserted just above allows.
        new Instrumentation().callActivityOnNewIntent(course, back);
        // The page now loads the success QR page for the same course, with a token.
        String shown = shadowOf((WebView) course.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(shown, shown.contains("paySuccessQrcode.html?token=") && shown.endsWith("&courseId=21"));
    }

    @Test
    public void aCourseVideoTurnedFullScreenStaysOnTheSamePage() throws Exception {
        // Built by hand with the two extras the list page sets, so the page opens directly.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://203.0.113.10/template/html/onlineCoursePage/onlineCoursePage.html?token=x&courseId=21");
        bundle.putString("courseId", "21");
        intent.putExtras(bundle);
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        CourseDetailActivity course = controller.get();
        WebChromeClient client = shadowOf((WebView) course.findViewById(R.id.webview)).getWebChromeClient();
        View video = new View(course);
        // The callback is an empty lambda; onShowCustomView alone must request landscape.
        client.onShowCustomView(video, () -> { });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, course.getRequestedOrientation());

        // the turn to landscape that the page asked for reaches the open page, which keeps its video
        Configuration landscape = new Configuration(course.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = 640;
        landscape.screenHeightDp = 360;
        controller.configurationChange(landscape);
        // configurationChange hands back a new instance when the activity is recreated, so the
        // same undestroyed instance shows it handled the change itself.
        assertTrue(controller.get() == course && !course.isDestroyed());
        assertTrue(video.getParent() == course.findViewById(R.id.fl_video));
    }
}
