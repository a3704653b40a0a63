/*
 * Checks the help entries on the AR tab of MainActivity for a signed-in member. The problem
 * button's DoubtGuide leads to DirectionActivity and FeedbackActivity, and its recognition-problem
 * item uploads the app log. The customer button opens a chat URL. setUp signs in through ArTab,
 * opens the tab, lets pending requests finish with Jobs.answered, and then drops the intents
 * started while opening, so each test sees only what its own clicks start.
 */
package com.zalvotia.kidbook.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.DirectionActivity;
import com.zalvotia.kidbook.activity2.FeedbackActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.discern.DoubtGuide;
import com.zalvotia.kidbook.utils.TimeUtilHJ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import backend.Backend;

/** Job 32: help on the AR tab: how-to, feedback and customer service. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private Backend b;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        ArTab.memberSignedIn(b);
        activity = ArTab.open();
        Jobs.answered();
        org.robolectric.Shadows.shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Opens DoubtGuide and waits until it is the newest dialog; the first test calls it twice,
     * reopening the menu after leaving it.
     */
    private Dialog doubtGuide() throws Exception {
        activity.findViewById(R.id.problem).performClick();
        assertTrue(Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DoubtGuide));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theProblemMenuOpensTheHowToAndTheFeedback() throws Exception {
        doubtGuide().findViewById(R.id.tv_explain).performClick();
        Intent howTo = Jobs.nextStarted(activity);
        assertEquals(DirectionActivity.class.getName(), howTo.getComponent().getClassName());
        // Built from the captured intent so the how-to screen's setup runs with exactly the extras
        // it was sent.
        Robolectric.buildActivity(DirectionActivity.class, howTo).setup();

        doubtGuide().findViewById(R.id.tv_problem).performClick();
        assertEquals(FeedbackActivity.class.getName(), Jobs.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aRecognitionProblemUploadsTheAppLog() throws Exception {
        doubtGuide().findViewById(R.id.tv_cannot_identify).performClick();
        // Success is judged by the toast's text, read from child 1 of its custom view, not only by
        // a toast being present.
        assertTrue(Jobs.idleUntil(() -> ShadowToast.getLatestToast() != null
                && "问题反馈成功".contentEquals(((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText())));
        // the report names the uploaded zip of the log folder, which holds the day's log file
        String report = b.data.getAsJsonArray("arErrLogs").get(0).getAsString();
        // The report must name the phone-number folder of the signed-in seed user under logger.
        assertTrue(report, report.contains("can not identify") && report.contains("logger/13800138000/"));
        // Takes the first stored object under that user's logger folder; get() throws if no upload
        // arrived.
        byte[] zip = b.objects.entrySet().stream().filter(e -> e.getKey().startsWith("/logger/13800138000/")).findFirst().get().getValue();
        // ISO-8859-1 maps each byte to one char, so the zip's entry name, the day's log file, can
        // be searched as a plain string.
        assertTrue(new String(zip, StandardCharsets.ISO_8859_1).contains("logger/" + TimeUtilHJ.formatWithFixed() + ".log"));
    }

    @Test
    public void customerServiceOpensTheChatWithTheUser() throws Exception {
        activity.findViewById(R.id.customer).performClick();
        // The chat may be started through the application context or through the activity, so the
        // application's queue is read first and the activity's only if it is empty.
        Intent chat = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (chat == null) {
            chat = Jobs.nextStarted(activity);
        }
        String url = chat.getStringExtra("url");
        assertTrue(url, url.startsWith("https://advisor.example/chatim/"));
        assertTrue(url, url.contains("userId=10001"));
        assertTrue(url, url.contains("\"tel\":\"13800138000\""));
    }
}
