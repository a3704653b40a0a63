/*
 * Covers the feedback screen, the about page with its agreement links and phone, and the update
 * check with its download. setUp signs in and clears the backend's recorded calls. It also gives
 * the backend an empty feedback list and sets the served version to 1.2.0, with the MD5 of the APK
 * bytes served at the package path. The update tests first point VersionUtil's static download
 * folder at the current test's storage. Failures injected through b.failing are cleared after
 * every test.
 */
package com.zalvotia.kidbook.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.AboutActivity;
import com.zalvotia.kidbook.activity2.FeedbackActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.utils.VersionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import backend.Backend;


/** Jobs 41, 42 and 45: feedback, the about page with its agreements, and the app update. */
@RunWith(RobolectricTestRunner.class)
public class MineServicesTest {
    /**
     * These bytes are both served as the package and hashed for md5Code, so a correct download
     * always passes the check.
     */
    private static final byte[] APK = "new kidbook package 1.2.0".getBytes(StandardCharsets.UTF_8);
    private Backend b;

    @Before
    public void signIn() throws Exception {
        b = Jobs.backend();
        Jobs.signIn(b);
        // calls is read and cleared under its own lock everywhere in these tests.
        synchronized (b.calls) {
            b.calls.clear();
        }
        // A fresh array means get(0) is this test's submission, and size 0 proves nothing was
        // stored.
        b.data.add("mineFeedback", new JsonArray());
        JsonObject version = b.data.getAsJsonObject("mineAppVersion");
        version.addProperty("version", "1.2.0");
        // BigInteger with signum 1 reads the digest as unsigned. %032x pads the result with
        // leading zeros, so a digest whose first byte is 0x0a still yields 32 hex digits.
        version.addProperty("md5Code", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(APK))));
        b.objects.put("/apk/kidbook-1.2.0.apk", APK);
    }

    @After
    public void clearFailures() {
        // Without this, a failing path added by one test would make the same call fail in later
        // tests.
        b.failing.clear();
    }

    private boolean called(String call) {
        synchronized (b.calls) {
            return b.calls.contains(call);
        }
    }

    /** The app keeps its download folder in a static taken from the storage of the first test that loaded VersionUtil. */
    private static void downloadsToThisTestsStorage() throws Exception {
        // A mounted state makes the external storage directory usable for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field path = VersionUtil.class.getDeclaredField("DOWNLOADPATH");
        path.setAccessible(true);
        // Setting the static directly replaces the folder computed from the first test's storage
        // with this test's directory.
        path.set(null, Environment.getExternalStorageDirectory() + "/downloads/");
    }

    @Test
    public void feedbackSendsTheChosenTopicsAndTheText() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb_0)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_4)).setChecked(true);
        ((EditText) activity.findViewById(R.id.feedback_et_content)).setText("翻页后声音没有了");
        // The counter shows characters typed out of 500. The text set above is eight characters
        // long.
        assertEquals("8/500", ((TextView) activity.findViewById(R.id.feedback_tv_wordcount)).getText().toString());
        activity.findViewById(R.id.feedback_tv_submit).performClick();

        // The screen finishes itself once the server accepts the feedback.
        assertTrue(Jobs.idleUntil(activity::isFinishing));
        JsonObject sent = b.data.getAsJsonArray("mineFeedback").get(0).getAsJsonObject();
        // The two checked topics arrive as one contact string: their labels, in checkbox order,
        // joined by a comma.
        assertEquals("识别不准,闪退卡顿", sent.get("contact").getAsString());
        assertEquals("翻页后声音没有了", sent.get("infoContent").getAsString());
    }

    @Test
    public void feedbackNeedsATopicAndATextAndStaysOpenWhenTheServerFails() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.feedback_et_content);
        content.setText("闪退");
        activity.findViewById(R.id.feedback_tv_submit).performClick();
        // The result is not asserted here. The equality on the next line is what fails if the
        // toast never comes.
        Jobs.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_5)).setChecked(true);
        content.setText("");
        activity.findViewById(R.id.feedback_tv_submit).performClick();
        Jobs.idleUntil(() -> true);
        // With a topic chosen but no text, submit sends nothing to the server.
        assertFalse(called("POST /pub/putFeedbackInfo"));

        // Any call to this path now fails at the backend.
        b.failing.add("/pub/putFeedbackInfo");
        content.setText("闪退");
        // A toast count taken before the click lets the test wait for a new toast, even if its
        // text matches an earlier one.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.feedback_tv_submit).performClick();
        assertTrue(Jobs.idleUntil(() -> ShadowToast.shownToastCount() > toasts));
        assertTrue(called("POST /pub/putFeedbackInfo"));
        assertFalse(activity.isFinishing());
        // After a failed send, the screen stays open and keeps the typed text, so the user can
        // retry.
        assertEquals("闪退", content.getText().toString());
        assertEquals(0, b.data.getAsJsonArray("mineFeedback").size());
    }

    @Test
    public void aboutShowsTheServersContactsAndOpensTheAgreements() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.about_tv_phone);
        // The contact fields are filled only after the server answers, so the test waits on the
        // phone text first.
        assertTrue(Jobs.idleUntil(() -> "400-000-0000".equals(phone.getText().toString())));
        assertEquals("http://www.example.com", ((TextView) activity.findViewById(R.id.about_tv_web)).getText().toString());
        assertEquals("kidbook_service", ((TextView) activity.findViewById(R.id.about_tv_wechat)).getText().toString());
        // The version line shows the installed app's version, not the server's.
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.about_tv_version)).getText().toString());

        activity.findViewById(R.id.tv_user_agreement).performClick();
        // getNextStartedActivity removes each intent it returns, so the next call sees the
        // following start.
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://doc.example/agreement.html", agreement.getStringExtra("url"));
        activity.findViewById(R.id.tv_user_agreement_child).performClick();
        assertEquals("http://doc.example/privacyAgreement.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        activity.findViewById(R.id.about_fl_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedCheckedAndInstalled() throws Exception {
        downloadsToThisTestsStorage();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.about_fl_update).performClick();
        // The dialog appears only after the version check has answered with a newer version.
        assertTrue(Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("V1.2.0", ((TextView) dialog.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());

        dialog.findViewById(R.id.btn_confirm).performClick();
        // The download is hashed and compared with md5Code before the install intent is started.
        // The hash set in setUp matches, so it goes through.
        Intent install = Jobs.nextStarted(activity);
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved under a fixed name, whatever the path the package was served from.
        assertTrue(install.getData().toString().endsWith("XiaoBuKe.apk"));
    }

    @Test
    public void updateRules() throws Exception {
        downloadsToThisTestsStorage();
        // a download that fails the MD5 check is not installed, and the button can be pressed again
        b.data.getAsJsonObject("mineAppVersion").addProperty("md5Code", "00000000000000000000000000000000");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.about_fl_update).performClick();
        assertTrue(Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm);
        confirm.performClick();
        // The confirm button is disabled while the download runs and is enabled again once it has
        // failed.
        assertFalse(confirm.isEnabled());
        assertTrue(Jobs.idleUntil(confirm::isEnabled));
        assertEquals("MD5校验失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // when the app is already the latest version the page says so and no dialog opens
        ShadowDialog.reset();
        // This matches the installed version shown on the about page, so the check reports no
        // update.
        b.data.getAsJsonObject("mineAppVersion").addProperty("version", "1.0.0");
        AboutActivity latest = Robolectric.buildActivity(AboutActivity.class).setup().get();
        latest.findViewById(R.id.about_fl_update).performClick();
        TextView state = latest.findViewById(R.id.about_tv_update);
        assertTrue(Jobs.idleUntil(() -> latest.getString(R.string.no_update).equals(ShadowToast.getTextOfLatestToast())));
        // The same no-update string goes both to a toast and to the page's update label.
        assertEquals(latest.getString(R.string.no_update), state.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
