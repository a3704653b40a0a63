/*
 * Exercises the quiz screens for book 20001 and a drawing question for book 20002 against the
 * Backend's arPlayers record for the seed phone number. setUp resets that player to 5 eggs with
 * empty check-ins, answers and gains, clears the sign-in dates kept in Common, and makes every
 * sound 300 ms long. answerAndTakeTheTask is the shared path: it opens AnswerActivity, answers
 * question 502 with choice A and takes the task offered in InteractGuide. The first two tests
 * check what follows: a check-in that earns eggs, or a refused second check-in the same day. The
 * third test fails the upload path once and expects a second tap to post again.
 */
package com.zalvotia.kidbook.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.AnswerActivity;
import com.zalvotia.kidbook.activity.SecondStageAnswerActivity;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.discern.CreationImageView;
import com.zalvotia.kidbook.discern.InteractGuide;
import com.zalvotia.kidbook.discern.SignInGuide;
import com.zalvotia.kidbook.utils.TimeUtilHJ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/** Job 30: the quiz after reading a book, its eggs and the day's check-in. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private Backend b;
    private JsonObject player;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        Jobs.signIn(b);
        // The test both seeds this record and reads the server's results from it, so assertions
        // see what the Backend wrote.
        player = b.data.getAsJsonObject("arPlayers").getAsJsonObject("13800138000");
        player.addProperty("egg", 5);
        player.add("clockIns", new JsonArray());
        player.add("answers", new JsonArray());
        player.add("gains", new JsonArray());
        // Cleared so sign-in state held in Common by earlier tests cannot make today look already
        // checked in.
        Common.BACKUP_SIGN_IN_DATE = "";
        Common.LATEST_SIGN_IN_DATE = "";
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Opens the quiz of book 20001 as the reading ring does, answers its question rightly and takes the parent-child task. */
    private AnswerActivity answerAndTakeTheTask() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class)
                .putExtra("egg", 5).putExtra("bookID", "20001").putExtra("isRead", 0);
        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        assertTrue(Jobs.idleUntil(() -> activity.findViewById(R.id.choice_cardview1) != null));
        // question 502: the right answer is A
        activity.findViewById(R.id.choice_cardview1).performClick();
        assertTrue(Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InteractGuide));
        // The first stored answer must be question 502, so the answer was posted before the task
        // dialog appeared.
        assertEquals(502, player.getAsJsonArray("answers").get(0).getAsJsonObject().get("questionId").getAsInt());
        Dialog task = ShadowDialog.getLatestDialog();
        task.findViewById(R.id.bt_action).performClick();
        return activity;
    }

    @Test
    public void rightAnswersEarnEggsAndTheDayIsCheckedIn() throws Exception {
        answerAndTakeTheTask();

        assertTrue(Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignInGuide));
        JsonObject clockIn = player.getAsJsonArray("clockIns").get(0).getAsJsonObject();
        String today = TimeUtilHJ.formatWithFixed();
        assertEquals(20001, clockIn.get("bookId").getAsInt());
        assertEquals(today, clockIn.get("clockDate").getAsString());
        // clockMode 1 is the mode this path posts for a check-in.
        assertEquals(1, clockIn.get("clockMode").getAsInt());
        // 5 + 1 for the right answer + 3 for the quiz task + 1 for the check-in
        assertEquals(10, player.get("egg").getAsInt());
        // Common's latest sign-in date and book follow the check-in that succeeded.
        assertEquals(today, Common.LATEST_SIGN_IN_DATE);
        assertEquals("20001", Common.LATEST_SIGN_IN_BOOKID);
    }

    @Test
    public void aSecondCheckInTheSameDayIsRefusedAndTheQuizCloses() throws Exception {
        // A check-in for another book already dated today, so the new one for 20001 is refused.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("bookId", 20002);
        earlier.addProperty("clockDate", TimeUtilHJ.formatWithFixed());
        earlier.addProperty("clockMode", 1);
        player.getAsJsonArray("clockIns").add(earlier);

        AnswerActivity activity = answerAndTakeTheTask();

        // The request is still sent, yet the list keeps its one entry and the quiz finishes
        // instead of showing SignInGuide.
        assertTrue(Jobs.idleUntil(activity::isFinishing));
        assertEquals(1, player.getAsJsonArray("clockIns").size());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SignInGuide);
        assertTrue(b.calls.contains("POST /borrow/clock/in"));
    }

    @Test
    public void aCameraPictureWhosePostFailedIsSentAgain() throws Exception {
        // gameType 2 for book 20002 and question 901 of type 9 make SecondStageAnswerActivity show
        // its drawing view.
        b.data.getAsJsonArray("arBooks").add(JsonParser.parseString("{\"bookId\": 20002, \"gameType\": 2}"));
        b.data.getAsJsonArray("arQuestions").add(JsonParser.parseString(
                "{\"id\": 901, \"bookId\": 20002, \"gameType\": 2, \"questionType\": 9, \"questionTitle\": \"画一画\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondStageAnswerActivity.class)
                .putExtra("egg", 5).putExtra("bookID", "20002");
        SecondStageAnswerActivity activity = Robolectric.buildActivity(SecondStageAnswerActivity.class, intent).setup().get();
        assertTrue(Jobs.idleUntil(() -> activity.findViewById(R.id.creation_image_view) != null));
        // a photo as openCamera names it, which is deleted once it is uploaded
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.currentTimeMillis() + "_xiaobuke.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ((CreationImageView) activity.findViewById(R.id.creation_image_view)).updateImageInfo(photo.getPath());
        // Counting first keeps the final check independent of how many uploads the seed held.
        int before = player.getAsJsonArray("uploads").size();
        // The upload path fails for the first tap only.
        b.failing.add("/borrow/audio/upload");
        activity.findViewById(R.id.creation_image_ok).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Once the failed POST and all replies are handled, the progress dialog must be closed so
        // the user can tap again.
        assertTrue(Jobs.idleUntil(() -> b.calls.contains("POST /borrow/audio/upload")));
        assertTrue(Jobs.answered());
        assertFalse(progress.isShowing());

        // With failures cleared, the same tap must send the photo again, adding exactly one
        // upload.
        b.failing.clear();
        activity.findViewById(R.id.creation_image_ok).performClick();
        assertTrue(Jobs.idleUntil(() -> player.getAsJsonArray("uploads").size() == before + 1));
    }
}
