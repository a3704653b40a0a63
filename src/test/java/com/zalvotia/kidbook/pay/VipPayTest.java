/*
 * Checks buying VIP membership from the member centre page and activating it with a code, and
 * holds helpers that the course and package tests share. page() builds a WebBaseActivity from an
 * intent and calls JsAction on the AndroidJs bridge registered on its WebView with a JSON message.
 * confirmPay() clicks the WeChat guide dialog and returns the pay request once one is stored, and
 * lastOrder() reads the newest backend order. The tests cover an unpaid order handed to the SDK, a
 * paid one turning membership on through the result screen, cancelled and failed responses, an
 * unknown goods id, and valid and unknown codes.
 */
package com.zalvotia.kidbook.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity2.ResultActivity;
import com.zalvotia.kidbook.bean.CPayReq;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.Constants;
import com.zalvotia.kidbook.common.GoodsType;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.WebBaseActivity;
import com.zalvotia.kidbook.dialog.WXPayGuide;
import com.zalvotia.kidbook.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** Job 26: buying VIP membership from the H5 member centre through WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class VipPayTest {
    /**
     * Member centre VIP route; the activation test appends an aCode parameter to it.
     */
    static final String VIP_PAGE = "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage";
    private Backend b;

    @Before
    public void start() throws Exception {
        b = Jobs.backend();
        Jobs.signIn(b);
        b.data.add("payOrders", new JsonArray());
        // Every stored activation code loses its usedBy mark, so the activation test can use its
        // code again.
        for (String code : b.data.getAsJsonObject("memberActivationCodes").keySet()) {
            b.data.getAsJsonObject("memberActivationCodes").getAsJsonObject(code).remove("usedBy");
        }
        // Emptied through ReflectionHelpers so no member from an earlier test is seen by the
        // checks below.
        ReflectionHelpers.setStaticField(MainApp.class, "member", null);
        // With no stored request, confirmPay can only return one created in this test, and the
        // cancel test can see the request dropped.
        MainApp.instances.setPayReq(null);
    }

    /** Opens a web page of the app and calls its JS bridge as the H5 page would. */
    static <T extends WebBaseActivity> T page(Class<T> type, String url, String action, String data) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "");
        intent.putExtras(bundle);
        return page(type, intent, action, data);
    }

    /** Opens a web page of the app with the intent it was started with, and calls its JS bridge. */
    static <T extends WebBaseActivity> T page(Class<T> type, Intent intent, String action, String data) {
        // setup() takes the activity through create, start and resume, so the web view and its
        // bridge exist before JsAction is called.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        // Fetched by the name it was registered under on the WebView; the cast fails if that
        // object is not an AndroidJs.
        WebBaseActivity.AndroidJs js = (WebBaseActivity.AndroidJs) shadowOf(web).getJavascriptInterface("AndroidJs");
        JsonObject call = new JsonObject();
        call.addProperty("ID", action);
        call.addProperty("data", data);
        // ID names the action and data holds the action's own JSON as a string, so that JSON is
        // escaped once more inside the message.
        js.JsAction(call.toString());
        return activity;
    }

    /** Confirms the WeChat pay dialog and waits until the order reached the WeChat SDK. */
    static CPayReq confirmPay() throws Exception {
        assertTrue(ShadowDialog.getLatestDialog() instanceof WXPayGuide);
        // Clicking confirm on the guide dialog is what leads to the pay request awaited next.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(Jobs.idleUntil(() -> MainApp.instances.getPayReq() != null));
        return MainApp.instances.getPayReq();
    }

    static JsonObject lastOrder(Backend b) {
        JsonArray orders = b.data.getAsJsonArray("payOrders");
        // Needs at least one order; on an empty list get(-1) throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private boolean memberAfterUpdate() throws Exception {
        MainApp.instances.doUpdateMember(false);
        // isMember is read only once getMember(null) returns a member, so it reflects this update
        // rather than the emptied field.
        assertTrue(Jobs.idleUntil(() -> MainApp.getMember(null) != null));
        return MainApp.isMember();
    }

    @Test
    public void vipPayOrdersTheMembershipUnpaidAndHandsItToWeChat() throws Exception {
        // Goods id 3 with type 0 goes as the vipPay data; the order must carry goodsId 3 and kind
        // member.
        page(MemberActivity.class, VIP_PAGE, "vipPay", "{\"id\":\"3\",\"type\":0}");
        CPayReq req = confirmPay();

        JsonObject order = lastOrder(b);
        assertEquals(3, order.get("goodsId").getAsInt());
        assertEquals("member", order.get("kind").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(order.get("prepayId").getAsString(), req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        // The sign is checked only by its length, 32 characters.
        assertEquals(32, req.sign.length());
        assertEquals(GoodsType.MEMBER, Constants.goodsType);
        // no WeChat app here: the request goes nowhere and the server keeps the membership off
        assertFalse(memberAfterUpdate());
    }

    @Test
    public void paidOrderOpensTheSuccessScreenWhichTurnsTheMembershipOn() throws Exception {
        page(MemberActivity.class, VIP_PAGE, "vipPay", "{\"id\":\"3\",\"type\":0}");
        confirmPay();
        lastOrder(b).addProperty("status", "paid"); // what WeChat's payment notice would do on the server

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // onResp is called directly on the built entry, as the SDK would after paying.
        entry.onResp(resp);
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.tv_wxpay_result)).getText().toString());
        result.findViewById(R.id.pay_result_action).performClick();
        // The membership turns on only after the result action click; the member time then reads
        // 365.
        assertTrue(Jobs.idleUntil(MainApp::isMember));
        assertEquals(365, MainApp.getMember(null).getMemberTime());
    }

    @Test
    public void cancelledOrFailedPaymentsNeverTurnTheMembershipOn() throws Exception {
        page(MemberActivity.class, VIP_PAGE, "vipPay", "{\"id\":\"3\",\"type\":0}");
        confirmPay();

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = -2; // cancelled: no result screen, the request is dropped
        entry.onResp(resp);
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertNull(MainApp.instances.getPayReq());

        // A fresh request is stored because the cancel just dropped the old one; after the failure
        // it must stay for a retry.
        MainApp.instances.setPayReq(new CPayReq());
        entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        resp.errCode = -1; // failed: the result screen offers to pay again
        entry.onResp(resp);
        Intent next = shadowOf(entry).getNextStartedActivity();
        // The lookup defaults to true, so false proves the entry set the extra.
        assertFalse(next.getBooleanExtra("success", true));
        assertNotNull(MainApp.instances.getPayReq());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
        assertEquals("重新支付", ((TextView) result.findViewById(R.id.pay_result_action)).getText().toString());
        // Neither response was paid, so the update leaves the membership off.
        assertFalse(memberAfterUpdate());
    }

    @Test
    public void unknownGoodsAreRefusedWithTheServerMessage() throws Exception {
        // Goods id 999 is unknown: the confirm click gives the server's message as a toast and
        // nothing else.
        page(MemberActivity.class, VIP_PAGE, "vipPay", "{\"id\":\"999\",\"type\":0}");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(Jobs.idleUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(MainApp.instances.getPayReq());
        assertEquals(0, b.data.getAsJsonArray("payOrders").size());
    }

    @Test
    public void activationCodeTurnsTheMembershipOnOnce() throws Exception {
        JsonObject code = new JsonObject();
        code.addProperty("days", 30);
        b.data.getAsJsonObject("memberActivationCodes").add("TEST30", code);
        // Reset first so the await below sees the switch made by this activation, not a value left
        // from before.
        Common.toImageAI = false;
        // The code rides in the page url as aCode; the action itself gets empty data.
        page(MemberActivity.class, VIP_PAGE + "&aCode=TEST30", "activationReadClockIn", "");
        assertTrue(Jobs.idleUntil(MainApp::isMember));
        // The account's phone is stored in usedBy, which start() removes again before each test.
        assertEquals("13800138000", b.data.getAsJsonObject("memberActivationCodes").getAsJsonObject("TEST30").get("usedBy").getAsString());
        assertTrue(Jobs.idleUntil(() -> Common.toImageAI)); // the page closes onto the AR reading tab

        MemberActivity wrong = page(MemberActivity.class, VIP_PAGE + "&aCode=NOPE00", "activationReadClockIn", "");
        assertTrue(Jobs.idleUntil(wrong::isFinishing)); // an unknown code just closes the page
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        // The static flag is reset so it does not leak into other tests.
        Common.toImageAI = false;
    }
}
