/*
 * Robolectric tests that sign a user in through the welcome, login, set-password, forgot-password
 * and WeChat screens against an in-process backend, then check the token and refresh token the app
 * keeps against the backend's records. Before each test the device is signed out and the seed user
 * reset; after it, every registered screen is destroyed. The login form starts in password mode
 * with et_code taking the password; rl_cut_login switches it to SMS mode. Screens follow one
 * another through the intents each one starts, which the tests read and feed to the next
 * controller.
 */
package com.zalvotia.kidbook.account;

import static com.zalvotia.kidbook.account.Accounts.PHONE;
import static com.zalvotia.kidbook.account.Accounts.assertStarts;
import static com.zalvotia.kidbook.account.Accounts.code;
import static com.zalvotia.kidbook.account.Accounts.opened;
import static com.zalvotia.kidbook.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ForgetPasswordActivity;
import com.zalvotia.kidbook.activity2.LoginActivity;
import com.zalvotia.kidbook.activity2.SetPasswordActivity;
import com.zalvotia.kidbook.activity2.WechatPhoneActivity;
import com.zalvotia.kidbook.activity2.WelcomeActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.dialog.HintBabyInfoDialog;
import com.zalvotia.kidbook.tools.Phone;
import com.zalvotia.kidbook.wxapi.WXEntryActivity;
import com.pelmebex.lib.shardpreferences.SH;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs 2 to 6: staying signed in, signing in by SMS code, by password, by WeChat, and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend b;
    private SH sh;

    @Before
    public void start() throws Exception {
        b = Accounts.backend();
        sh = new SH(RuntimeEnvironment.getApplication());
        // Signed out: no token, refresh token "-1", no saved phone, so WelcomeActivity sends the
        // user to login unless a test stores a refresh token.
        sh.put("token", "");
        sh.put("refreshToken", "-1");
        sh.put("mobileHJ", "");
    }

    @After
    public void close() {
        // Destroying the screens keeps an earlier test's login screen from hearing later WeChat
        // events.
        Accounts.closeAll();
    }

    private LoginActivity login() {
        LoginActivity a = opened(Robolectric.buildActivity(LoginActivity.class)).setup().get();
        // Every login screen made through this helper has the agreement check box ticked before
        // any login tap.
        a.findViewById(R.id.login_check_box).performClick();
        return a;
    }




    /** The token the app keeps stands for the user at the stand-in. */
    private void assertSignedInAs(String phone) {
        // Both halves are checked: the access token must map to this phone in b.tokens, and the
        // stored refresh token must still be a key of acctRefreshTokens.
        assertEquals(phone, b.tokens.get(sh.getString("token", "")));
        assertTrue(b.data.getAsJsonObject("acctRefreshTokens").has(sh.getString("refreshToken", "")));
    }

    /** Logs in by SMS code: switches to the code form, asks for the code, types it and taps login. */
    private void byCode(LoginActivity a, String phone) throws Exception {
        // Without this switch et_code would be read as a password.
        a.findViewById(R.id.rl_cut_login).performClick();
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.tv_get_code).performClick();
        // code waits until the backend has recorded a code for this phone, so the typed code is
        // the one just sent.
        type(a, R.id.et_code, code(b, phone));
        a.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void welcomeLeadsToLoginAndTheSmsCodeSignsIn() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With no token and refresh token "-1", the welcome screen starts LoginActivity.
        Intent next = Jobs.nextStarted(welcome);
        assertStarts(LoginActivity.class, next);

        LoginActivity a = opened(Robolectric.buildActivity(LoginActivity.class, next)).setup().get();
        a.findViewById(R.id.login_check_box).performClick();
        byCode(a, PHONE);

        assertStarts(MainActivity.class, Jobs.nextStarted(a));
        assertTrue(a.isFinishing());
        assertSignedInAs(PHONE);
        assertEquals(PHONE, sh.getString("mobileHJ", ""));
        assertNull("the code is used up", b.codes.get(PHONE));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginActivity a = login();
        a.findViewById(R.id.rl_cut_login).performClick();
        type(a, R.id.et_phone, PHONE);
        a.findViewById(R.id.tv_get_code).performClick();
        String right = code(b, PHONE);
        // A code that can never match the real one: "4321" if it is "1234", otherwise "1234".
        type(a, R.id.et_code, right.equals("1234") ? "4321" : "1234");
        a.findViewById(R.id.tv_login).performClick();

        EditText code = a.findViewById(R.id.et_code);
        // The error shows as the code field's hint, not as a toast, and no screen is started.
        assertTrue(Jobs.idleUntil(() -> "验证码错误".equals(String.valueOf(code.getHint()))));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aFirstSignInByCodeSetsAPasswordBeforeTheHomePage() throws Exception {
        // A phone absent from the seed data, so this sign-in creates a new account that has no
        // password yet.
        String phone = "13900139000";
        LoginActivity a = login();
        byCode(a, phone);

        Intent set = Jobs.nextStarted(a);
        assertStarts(SetPasswordActivity.class, set);
        // The set-password screen gets the new account's token as an extra rather than reading it
        // from preferences.
        assertEquals(phone, b.tokens.get(set.getStringExtra("token")));
        SetPasswordActivity s = Robolectric.buildActivity(SetPasswordActivity.class, set).setup().get();
        type(s, R.id.et_password, "new123");
        type(s, R.id.et_confirm_password, "new123");
        s.findViewById(R.id.tv_confirm).performClick();
        assertTrue(Jobs.idleUntil(s::isFinishing));
        assertEquals(LoginActivity.SETPASSWORD_RES_CODE, shadowOf(s).getResultCode());
        // Index 0 is the new account, since Accounts.backend empties acctAccounts before each
        // test.
        assertTrue(b.data.getAsJsonArray("acctAccounts").get(0).getAsJsonObject().get("setPassword").getAsBoolean());

        // Delivering SETPASSWORD_RES_CODE to the login screen is what makes it start the home
        // screen.
        shadowOf(a).receiveResult(set, LoginActivity.SETPASSWORD_RES_CODE, null);
        Intent home = Jobs.nextStarted(a);
        assertStarts(MainActivity.class, home);
        assertSignedInAs(phone);

        // the new account stays signed in on the home page, which offers the baby wizard (the stand-in answers once the screen is up)
        synchronized (b.calls) {
            opened(Robolectric.buildActivity(MainActivity.class, home)).setup();
        }
        assertTrue(Jobs.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HintBabyInfoDialog)));
        assertSignedInAs(phone);
    }

    @Test
    public void thePasswordIsComparedAsTheAppEncryptsIt() throws Exception {
        LoginActivity a = login();
        type(a, R.id.et_phone, PHONE);
        // "abc124" is one character off the seed password "abc123", typed into et_code because the
        // form is still in password mode.
        type(a, R.id.et_code, "abc124");
        a.findViewById(R.id.tv_login).performClick();
        EditText code = a.findViewById(R.id.et_code);
        assertTrue(Jobs.idleUntil(() -> "密码错误".equals(String.valueOf(code.getHint()))));

        type(a, R.id.et_code, "abc123");
        // the error hint goes back after 3 s and keeps what was typed since
        assertTrue(Jobs.idleUntil(() -> a.getString(R.string.login_password_hint).equals(String.valueOf(code.getHint()))));
        assertEquals("abc123", code.getText().toString());
        a.findViewById(R.id.tv_login).performClick();
        assertStarts(MainActivity.class, Jobs.nextStarted(a));
        assertSignedInAs(PHONE);
        // The call log proves the password endpoint, not the code one, did the sign-in.
        assertTrue(b.calls.contains("POST /user/login/password"));
    }

    @Test
    public void theRefreshTokenSignsInAgainOnceAndAStaleOneLeadsToLogin() throws Exception {
        // The refresh token "r-kept" stands for the seed phone; once the welcome screen has used
        // it the backend drops it, so the second launch with the same value and no token lands on
        // login.
        b.data.getAsJsonObject("acctRefreshTokens").addProperty("r-kept", PHONE);
        sh.put("refreshToken", "r-kept");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertStarts(MainActivity.class, Jobs.nextStarted(welcome));
        assertSignedInAs(PHONE);
        assertFalse(b.data.getAsJsonObject("acctRefreshTokens").has("r-kept"));

        sh.put("token", "");
        sh.put("refreshToken", "r-kept");
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertStarts(LoginActivity.class, Jobs.nextStarted(welcome));
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndThenSignsIn() throws Exception {
        LoginActivity a = login();
        type(a, R.id.et_phone, PHONE);
        a.findViewById(R.id.tv_forget_password).performClick();
        Intent forget = shadowOf(a).getNextStartedActivity();
        assertStarts(ForgetPasswordActivity.class, forget);

        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class, forget).setup().get();
        // No phone is typed on this screen: the one typed on login reaches it, so the code is sent
        // to PHONE.
        f.findViewById(R.id.forget_pass_tv_code_get).performClick();
        type(f, R.id.forget_pass_et_code, code(b, PHONE));
        type(f, R.id.forget_pass_et_password, "xyz789");
        type(f, R.id.forget_pass_et_confirm_password, "xyz789");
        f.findViewById(R.id.forget_pass_tv_confirm).performClick();
        assertTrue(Jobs.idleUntil(f::isFinishing));
        assertEquals(LoginActivity.RESTPASSWORD_RES_CODE, shadowOf(f).getResultCode());

        // The result intent goes back to login, after which the new password "xyz789" signs in
        // through et_code.
        shadowOf(a).receiveResult(forget, LoginActivity.RESTPASSWORD_RES_CODE, shadowOf(f).getResultIntent());
        type(a, R.id.et_code, "xyz789");
        a.findViewById(R.id.tv_login).performClick();
        assertStarts(MainActivity.class, Jobs.nextStarted(a));
    }

    @Test
    public void weChatLoginWithoutTheWeChatAppSaysItIsNotInstalled() throws Exception {
        LoginActivity a = login();
        // Without the WeChat shadow no WeChat app is found, so only a toast appears and nothing
        // starts.
        a.findViewById(R.id.rl_wechat_login).performClick();
        assertTrue(Jobs.idleUntil(() -> a.getString(R.string.no_install_wechat).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Taps WeChat login; the WeChat app answers with the code, starting the app's entry screen as WeChat does. */
    private void byWeChat(Phone phone, LoginActivity a, String code) throws Exception {
        a.findViewById(R.id.rl_wechat_login).performClick();
        // The wxauth command answers with the code; the screen it starts is then built and
        // registered, so it is destroyed later.
        phone.command(new String[]{"wxauth", code}, a);
        opened(Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
    }

    @Test
    @Config(shadows = Phone.WeChat.class)
    public void theWeChatCodeSignsInABoundAccountOrAsksForAPhone() throws Exception {
        JsonObject user = b.data.getAsJsonObject("user");
        user.addProperty("unionId", "union-mama");
        Phone phone = new Phone();
        LoginActivity a = login();
        phone.command(new String[]{"wechat"}, a);
        byWeChat(phone, a, "wx-code-mama");
        assertStarts(MainActivity.class, Jobs.nextStarted(a));
        assertSignedInAs(PHONE);
        // The first login screen is destroyed here, so only the next one hears the second WeChat
        // answer.
        Accounts.closeAll();

        // a WeChat account bound to nobody: the phone is bound on WechatPhoneActivity with an SMS code
        LoginActivity again = login();
        byWeChat(phone, again, "wx-code-papa");
        Intent bind = Jobs.nextStarted(again);
        assertStarts(WechatPhoneActivity.class, bind);
        // The unbound WeChat's unionId is kept in preferences for the bind screen that follows.
        assertEquals("union-papa", sh.getString("unionId", ""));

        WechatPhoneActivity w = opened(Robolectric.buildActivity(WechatPhoneActivity.class, bind)).setup().get();
        type(w, R.id.et_phone, "13700137000");
        w.findViewById(R.id.tv_get_code).performClick();
        type(w, R.id.et_code, code(b, "13700137000"));
        w.findViewById(R.id.tv_binding).performClick();
        assertStarts(MainActivity.class, Jobs.nextStarted(w));
        assertSignedInAs("13700137000");
        // The bound phone is a new account, which carries union-papa as its unionId.
        assertEquals("union-papa", b.data.getAsJsonArray("acctAccounts").get(0).getAsJsonObject().get("unionId").getAsString());
        // the home page is all that is left: back from it leaves the app, and no old login screen hears WeChat
        assertTrue(w.isFinishing());
        assertTrue(again.isFinishing());
        // Destroys the two finished screens, so the third login below is the only one listening.
        Accounts.closeFinished();

        // logged out, the next WeChat login sends one login request
        LoginActivity third = login();
        byWeChat(phone, third, "wx-code-papa");
        assertStarts(MainActivity.class, Jobs.nextStarted(third));
        synchronized (b.calls) {
            // Exactly three: one for the bound account, one for the unbound WeChat, one after
            // binding, so no login screen sent a second request.
            assertEquals("the three logins' requests", 3, b.calls.stream().filter("POST /user/login/wxApp"::equals).count());
        }
    }
}
