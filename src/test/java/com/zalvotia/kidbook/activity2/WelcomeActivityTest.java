/*
 * Drives WelcomeActivity under Robolectric through first launch. It covers the privacy dialog
 * shown while the stored consent is "0", its agree and decline buttons, and its user-agreement
 * link. It also covers a later launch with consent "1" while both configuration paths fail. Each
 * test starts from Backend.start with its call log emptied, and failing paths a test adds are
 * cleared after it. Tests that wait for the next activity use nextStarted, which advances the main
 * looper's clock and also sleeps real time, so work finishing on other threads can post back.
 */
package com.zalvotia.kidbook.activity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.dialog.HintPrivacyPolicyDialog;
import com.zalvotia.kidbook.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

/** Job 1: first launch, privacy consent and the remote configuration. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Backend for the current test; the assertions read its calls list as "METHOD path" strings
     * and add paths to its failing set.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // the app keeps its preferences in a process-wide singleton: start each test as a first launch
        SharedPreUtil.getInstance(RuntimeEnvironment.getApplication()).setAgree("0");
        backend = Backend.start();
        // The call log is emptied under its own lock, so entries left from earlier starts cannot
        // satisfy or break the checks on calls, above all the emptiness check in the decline test.
        synchronized (backend.calls) {
            backend.calls.clear();
        }
    }

    @After
    public void clearFailures() {
        // Cleared after each test so paths failed by one test do not stay failing for the next.
        backend.failing.clear();
    }

    /** Runs the main looper, moving the clock on, until the app starts another activity. */
    private Intent nextStarted(WelcomeActivity activity) throws Exception {
        // At most 200 rounds of 50 ms looper time plus 20 ms real sleep: about 10 s of looper time
        // and 4 s of sleep, then null.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Real sleep gives replies handled off the main thread time to post to the main looper
            // before the next idle.
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void agreeingStoresConsentReadsTheConfigurationAndOpensLogin() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HintPrivacyPolicyDialog);
        assertTrue(dialog.isShowing());

        // Confirm is the consent path; the next intent, the stored "1" and both GET calls are
        // checked only after waiting for the next activity.
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();

        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", SharedPreUtil.getInstance(RuntimeEnvironment.getApplication()).getAgree());
        assertTrue(backend.calls.contains("GET /usee/v1/other/version_tag"));
        assertTrue(backend.calls.contains("GET /device/app/config"));
        assertFalse(MainApp.isReview);
    }

    @Test
    public void decliningClosesTheAppWithoutConsent() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm_not).performClick();

        assertTrue(activity.isFinishing());
        assertEquals("0", SharedPreUtil.getInstance(RuntimeEnvironment.getApplication()).getAgree());
        // Declining must send no request at all, which the cleared call log makes checkable.
        assertTrue(backend.calls.isEmpty());
    }

    @Test
    public void theDialogLinksTheUserAgreement() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hintbabyinfo_tv_hint_1);
        Spanned text = (Spanned) hint.getText();
        // The link is found by the title's position in the rendered text; getSpans over that one
        // character must return exactly one ClickableSpan.
        int at = text.toString().indexOf("《用户协议》");
        ClickableSpan[] links = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(hint);
        // Read without looping, so the link is expected to start WebViewActivity within onClick
        // itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://doc.example/agreement.html", next.getStringExtra("url"));
    }

    @Test
    public void secondStartSkipsTheDialogAndAFailingConfigStillLeadsToLogin() throws Exception {
        // Consent already stored and both configuration paths failing: no dialog may appear and
        // LoginActivity must still be reached.
        SharedPreUtil.getInstance(RuntimeEnvironment.getApplication()).setAgree("1");
        backend.failing.add("/usee/v1/other/version_tag");
        backend.failing.add("/device/app/config");

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());

        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
