/*
 * Drives the message screen after Community.start() and checks what the clicks write into
 * commMsgs. The tests treat a state of "1" as unread and "2" as read. One test opens the notice
 * tab, opens a notice and confirms the dialog, then follows the work it names. Another marks every
 * message read through a confirm dialog. The third empties the Backend's tokens so the message
 * request is refused and the app signs out.
 */
package com.zalvotia.kidbook.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ImageDetailsActivity;
import com.zalvotia.kidbook.activity2.MsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** J38: my system messages and notices; opening a notice marks it read and shows the work. */
@RunWith(RobolectricTestRunner.class)
public class MsgTest {
    @Test
    public void aNoticeIsReadAndOpensTheWork() throws Exception {
        Backend b = Community.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class).putExtra("MsgType", "1");
        MsgActivity a = Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.live_list);
        // One row shows before the notice tab is chosen and two after; each poll waits for the
        // server's answer.
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() == 1));

        a.findViewById(R.id.notice_tv).performClick();
        // getChildCount is checked as well, so the first row is laid out before it is clicked.
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));
        // newest first: 20002 liked my work 4
        list.getChildAt(0).performClick();
        // Confirming the dialog that the row opened is what starts ImageDetailsActivity for the
        // notice's work.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_btn_positive).performClick();
        Intent next = Jobs.nextStarted(a);
        assertEquals(ImageDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("ForumId", 0));
        // The clicked row's message is element 1 of commMsgs and becomes "2"; element 0 keeps "1",
        // so opening one notice marks only that notice read.
        assertEquals("2", b.data.getAsJsonArray("commMsgs").get(1).getAsJsonObject().get("state").getAsString());
        assertEquals("1", b.data.getAsJsonArray("commMsgs").get(0).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void markingAllReadReadsEveryMessage() throws Exception {
        Backend b = Community.start();
        // Built without a MsgType extra, unlike the other two tests.
        MsgActivity a = Robolectric.buildActivity(MsgActivity.class).setup().get();
        a.findViewById(R.id.readed).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_btn_positive).performClick();
        // The test waits for the request first and then for element 0 to change, because the data
        // changes only once the server handles the call; element 1 is then checked directly.
        assertTrue(Jobs.idleUntil(() -> Community.called(b, "POST /cms/forum/read/msg")));
        assertTrue(Jobs.idleUntil(() -> "2".equals(b.data.getAsJsonArray("commMsgs").get(0).getAsJsonObject().get("state").getAsString())));
        assertEquals("2", b.data.getAsJsonArray("commMsgs").get(1).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void anExpiredTokenOnTheMessagesLogsOut() throws Exception {
        Backend b = Community.start();
        // With tokens empty, the session from signIn is no longer known to the Backend, which the
        // test name calls an expired token.
        b.tokens.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class).putExtra("MsgType", "1");
        MsgActivity a = Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
        // The sign-out shows up as the next started Intent carrying isLogout true.
        assertTrue(Jobs.nextStarted(a).getBooleanExtra("isLogout", false));
        assertTrue(Jobs.answered());
    }
}
