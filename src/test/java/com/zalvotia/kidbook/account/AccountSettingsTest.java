/*
 * Robolectric tests that drive the settings, password and account-cancel screens against an
 * in-process backend whose data, tokens, SMS codes, call log and failing paths the tests read and
 * change. Before each test the seed user is reset, signed in with a fresh token, and marked
 * unbound from WeChat in preferences; after it, every opened screen is destroyed and the cancel
 * flag and failure list are undone. Each test clicks views, idles the main looper until the
 * asynchronous HTTP answers have been handled, then checks both the screen and the backend record.
 */
package com.zalvotia.kidbook.account;

import static com.zalvotia.kidbook.account.Accounts.PHONE;
import static com.zalvotia.kidbook.account.Accounts.assertStarts;
import static com.zalvotia.kidbook.account.Accounts.code;
import static com.zalvotia.kidbook.account.Accounts.opened;
import static com.zalvotia.kidbook.account.Accounts.type;
import static com.zalvotia.kidbook.account.Accounts.wxCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.CancelAccountActivity;
import com.zalvotia.kidbook.activity2.LoginActivity;
import com.zalvotia.kidbook.activity2.PreviousUpdatePwdActivity;
import com.zalvotia.kidbook.activity2.UpdatePwdActivity;
import com.zalvotia.kidbook.ayyfxactivity.SettingActivity;
import com.zalvotia.kidbook.common.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs 7 to 10: session expiry and logout, binding WeChat, changing the password, cancelling the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private Backend b;
    private SH sh;
    /**
     * The token issued at sign-in: the expiry test deletes it from b.tokens, and the cancel test
     * expects the backend to void it.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        b = Accounts.backend();
        token = Jobs.signIn(b);
        sh = new SH(RuntimeEnvironment.getApplication());
        // WeChat starts unbound on the device side, so tv_name first reads "去绑定".
        sh.put("bindWx", false);
    }

    @After
    public void close() {
        // Screens are destroyed first so they stop hearing the process-wide EventBus; then the
        // user's cancel flag and any paths a test made fail are undone.
        Accounts.closeAll();
        b.data.getAsJsonObject("user").remove("cancelled");
        b.failing.clear();
    }

    private SettingActivity settings() {
        // Going through opened registers the controller, so @After destroys the screen.
        return opened(Robolectric.buildActivity(SettingActivity.class)).setup().get();
    }




    private boolean toast(String text) throws InterruptedException {
        // Polls the latest toast text instead of calling showedToast once, so a toast shown only
        // after an asynchronous answer is still caught; false after idleUntil gives up.
        return Jobs.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutForgetsTheRefreshTokenAndOpensLogin() {
        SettingActivity s = settings();
        s.findViewById(R.id.tv_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你确定要退出登录?", ((TextView) confirm.findViewById(R.id.tv_theme_content)).getText().toString());
        // The logout only happens after the dialog's confirm button; afterwards "-1" is the stored
        // refresh token, the same value LoginTest presets to mean signed out.
        confirm.findViewById(R.id.btn_confirm).performClick();

        assertStarts(LoginActivity.class, shadowOf(s).getNextStartedActivity());
        assertTrue(s.isFinishing());
        assertEquals("-1", sh.getString("refreshToken", ""));
    }

    @Test
    public void anExpiredTokenSaysSoAndTheHomeScreenLogsOut() throws Exception {
        // With its token gone from b.tokens, the backend treats the session as expired, so the
        // bind request posted next gets that answer and the user gets no unionId.
        b.tokens.remove(token);
        SettingActivity s = settings();
        EventBus.getDefault().post(wxCode("wx-code-mama", "bind"));

        Intent home = Jobs.nextStarted(s);
        assertStarts(MainActivity.class, home);
        assertTrue(home.getBooleanExtra("isLogout", false));
        assertTrue(ShadowToast.showedToast("token已经过期,请重新登录"));
        assertFalse(b.data.getAsJsonObject("user").has("unionId"));

        // The home screen receives the intent through newIntent; its isLogout extra makes it open
        // login, reset the refresh token and clear ISLOGIN.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().newIntent(home).get();
        assertStarts(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("-1", sh.getString("refreshToken", ""));
        assertFalse(sh.getBoolean("ISLOGIN", true));
    }

    @Test
    public void weChatIsBoundWithTheCodeAndUnboundAfterConfirming() throws Exception {
        SettingActivity s = settings();
        TextView name = s.findViewById(R.id.tv_name);
        assertEquals("去绑定", name.getText().toString());
        s.findViewById(R.id.fl_wx).performClick();
        // Robolectric has no WeChat app, so the click only toasts; binding is then driven by
        // posting the code event as the WeChat entry screen would.
        assertTrue(toast(s.getString(R.string.no_install_wechat)));

        EventBus.getDefault().post(wxCode("wx-code-mama", "bind"));
        assertTrue(Jobs.idleUntil(() -> "妈妈的微信".equals(name.getText().toString())));
        assertTrue(sh.getBoolean("bindWx", false));
        assertEquals("union-mama", b.data.getAsJsonObject("user").get("unionId").getAsString());

        s.findViewById(R.id.fl_wx).performClick();
        // Clicking fl_wx again while bound opens the unbind dialog instead of starting a bind.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_unbind).performClick();
        assertTrue(toast("解绑成功"));
        assertEquals("去绑定", name.getText().toString());
        assertFalse(b.data.getAsJsonObject("user").has("unionId"));
    }

    @Test
    public void aWeChatBoundToAnotherAccountShowsThatPhoneMasked() throws Exception {
        // A second account already holds union-papa, so binding with wx-code-papa meets an account
        // that owns that WeChat.
        JsonObject other = new JsonObject();
        other.addProperty("userName", "13700137000");
        other.addProperty("unionId", "union-papa");
        b.data.getAsJsonArray("acctAccounts").add(other);
        SettingActivity s = settings();
        EventBus.getDefault().post(wxCode("wx-code-papa", "bind"));

        assertTrue(Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The other account's phone is shown masked: "13700137000" keeps its first three and last
        // four digits, giving "137****7000"; the current user stays unbound.
        assertEquals("137****7000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("去绑定", ((TextView) s.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void thePasswordChangesWithTheOldOneOnly() throws Exception {
        SettingActivity s = settings();
        s.findViewById(R.id.fl_update_pwd).performClick();
        Intent previous = shadowOf(s).getNextStartedActivity();
        assertStarts(PreviousUpdatePwdActivity.class, previous);
        PreviousUpdatePwdActivity p = opened(Robolectric.buildActivity(PreviousUpdatePwdActivity.class, previous)).setup().get();
        p.findViewById(R.id.pwd_update).performClick();
        Intent update = shadowOf(p).getNextStartedActivity();
        assertEquals("pwd", update.getStringExtra("type"));

        UpdatePwdActivity u = Robolectric.buildActivity(UpdatePwdActivity.class, update).setup().get();
        // "abc999" differs from the seed password "abc123", so the backend refuses and the screen
        // stays open.
        type(u, R.id.old_pwd_edit, "abc999");
        type(u, R.id.pwd_edit, "new456");
        type(u, R.id.again_pwd_edit, "new456");
        u.findViewById(R.id.finished_btn).performClick();
        assertTrue(toast("原密码错误"));
        assertFalse(u.isFinishing());

        type(u, R.id.old_pwd_edit, "abc123");
        u.findViewById(R.id.finished_btn).performClick();
        assertTrue(Jobs.idleUntil(u::isFinishing));
        // Finishing the update screen must also finish the screen that chose the old-password
        // route.
        assertTrue("the choice screen closes too", p.isFinishing());
        // After the change the user record no longer carries the plain "password" field the seed
        // set.
        assertFalse(b.data.getAsJsonObject("user").has("password"));
    }

    @Test
    public void aPasswordChangeThatFailsOrCannotBeSentCanBeTriedAgain() throws Exception {
        UpdatePwdActivity u = Robolectric.buildActivity(UpdatePwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class).putExtra("type", "pwd")).setup().get();
        type(u, R.id.old_pwd_edit, "abc123");
        type(u, R.id.pwd_edit, "new456");
        type(u, R.id.again_pwd_edit, "new456");
        // Listing the path in b.failing makes the backend fail that request; Jobs.answered waits
        // until OkGo has nothing running or queued, then the dialog must be closed and the button
        // usable again.
        b.failing.add("/user/old/edit/password");
        u.findViewById(R.id.finished_btn).performClick();
        assertTrue(Jobs.answered());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(u.findViewById(R.id.finished_btn).isEnabled());

        // With no active network the click must not leave a progress dialog open, and the button
        // stays enabled for another try.
        shadowOf((ConnectivityManager) u.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        u.findViewById(R.id.finished_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(u.findViewById(R.id.finished_btn).isEnabled());
    }

    @Test
    public void thePasswordChangesWithAnSmsCode() throws Exception {
        UpdatePwdActivity u = Robolectric.buildActivity(UpdatePwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class).putExtra("type", "code")).setup().get();
        u.findViewById(R.id.get_code).performClick();
        // In "code" mode the test types the new password into the first two fields and the SMS
        // code into the third.
        type(u, R.id.old_pwd_edit, "sms456");
        type(u, R.id.pwd_edit, "sms456");
        type(u, R.id.again_pwd_edit, code(b, PHONE));
        u.findViewById(R.id.finished_btn).performClick();

        assertTrue(Jobs.idleUntil(u::isFinishing));
        assertTrue(b.calls.contains("POST /user/phone/edit/password"));
        // A code that has been used is gone from b.codes.
        assertNull(b.codes.get(PHONE));
    }

    @Test
    public void cancellingTheAccountNeedsTheCodeThenLogsOut() throws Exception {
        SettingActivity s = settings();
        s.findViewById(R.id.fl_unsubscribe).performClick();
        Intent cancel = shadowOf(s).getNextStartedActivity();
        assertStarts(CancelAccountActivity.class, cancel);

        CancelAccountActivity c = Robolectric.buildActivity(CancelAccountActivity.class, cancel).setup().get();
        c.findViewById(R.id.cancel_account_tv_get_code).performClick();
        String code = code(b, PHONE);
        // Chooses a wrong code that can never match: "4321" if the real code is "1234", otherwise
        // "1234".
        type(c, R.id.et_cancel_account, code.equals("1234") ? "4321" : "1234");
        c.findViewById(R.id.cancel_account_btn).performClick();
        assertTrue(toast("验证码错误"));
        assertFalse(c.isFinishing());

        type(c, R.id.et_cancel_account, code);
        c.findViewById(R.id.cancel_account_btn).performClick();
        assertTrue(Jobs.idleUntil(c::isFinishing));
        // The RESULT_OK set here is handed to the settings screen below through receiveResult,
        // which then opens login.
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(b.data.getAsJsonObject("user").get("cancelled").getAsBoolean());
        assertNull("the token is void", b.tokens.get(token));

        shadowOf(s).receiveResult(cancel, Activity.RESULT_OK, null);
        assertStarts(LoginActivity.class, shadowOf(s).getNextStartedActivity());
    }
}
