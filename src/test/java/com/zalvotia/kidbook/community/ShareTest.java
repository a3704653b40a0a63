/*
 * Covers two share paths after Community.start(). The first opens member 20002's page through a
 * MemberId extra and shares it from the dialog's first entry. It expects an "OnekeyShare" log line
 * containing "failed". The second shares picture work 2 and expects its shareNum in the Backend
 * data to go up. The first test waits for the member's name, so the page has loaded before the
 * share starts.
 */
package com.zalvotia.kidbook.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ImageDetailsActivity;
import com.zalvotia.kidbook.activity2.PersonalActivity;
import com.zalvotia.kidbook.dialog.ShareGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

/** J44: sharing a member's page goes to the share SDK stand-in, which reports failure; a work's share is counted. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void sharingAPageReportsFailureWithoutAShareService() throws Exception {
        Community.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class).putExtra("MemberId", 20002);
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        assertTrue(Jobs.idleUntil(() -> "小熊爸爸".equals(((TextView) a.findViewById(R.id.personal_tv_name)).getText().toString())));
        a.findViewById(R.id.personal_iv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be a ShareGuide and must be showing; ll_share_1 is the entry that
        // starts the share.
        assertTrue(dialog instanceof ShareGuide && dialog.isShowing());
        dialog.findViewById(R.id.ll_share_1).performClick();
        // The outcome is read only from Robolectric's captured log for that tag, polled until a
        // message contains "failed".
        assertTrue(Jobs.idleUntil(() -> ShadowLog.getLogsForTag("OnekeyShare").stream().anyMatch(l -> l.msg.contains("failed"))));
    }

    @Test
    public void sharingAWorkIsCounted() throws Exception {
        Backend b = Community.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class).putExtra("ForumId", 2);
        ImageDetailsActivity a = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        a.findViewById(R.id.image_details_iv_share).performClick();
        // Polled, because shareNum changes only after the server handles the share request.
        assertTrue(Jobs.idleUntil(() -> Community.work(b, 2).get("shareNum").getAsInt() == 4));
        // Opening the work also records one browse, so browseNum is checked as well; work 1 shows
        // the same effect in WorkDetailsTest.
        assertEquals(41, Community.work(b, 2).get("browseNum").getAsInt());
    }
}
