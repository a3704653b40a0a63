/*
 * Covers the floating mini-player that appears when the story player screen is left mid-playback.
 * Each test starts the player on one story and waits, through Listening, until the player service
 * has been started and the audio plays. It then takes the screen through pause and stop and finds
 * the added window by its title view. setUp clears the window helper's static instance and grants
 * overlay permission, so every test starts with no window and a permission it may revoke. tearDown
 * closes the opened screens and releases the player singleton.
 */
package com.zalvotia.kidbook.listen;

import static com.zalvotia.kidbook.listen.Listening.status;
import static com.zalvotia.kidbook.listen.Listening.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.StoryPlayActivity;
import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.media.audio.ManagedMediaPlayer.Status;
import com.zalvotia.kidbook.view.widget.PlayAudioWindowUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

/** Job 48: the floating mini-player shown when the player screen is left while a story plays. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {
    @Before
    public void setUp() throws Exception {
        Jobs.signIn(Jobs.backend());
        Listening.reset(Jobs.backend());
        // the window helper is a process-wide singleton keeping the application of the test that made it
        Field instance = PlayAudioWindowUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so it is set with a null target. Without this, a later test would
        // get back a helper holding an earlier test's application.
        instance.set(null, null);
        // Overlay permission is on by default. The second test turns it off before starting the
        // player, to check that no window is shown then.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        Listening.closeAll();
        AudioPlayer.getInstance().release();
    }

    /** The player opened on story 102 of album 11 (as a search result opens it), playing. */
    private ActivityController<StoryPlayActivity> playing() throws Exception {
        Story story = new Story();
        story.setStoryId(102);
        story.setCategoryId(11);
        // PlayType 1 with a Story extra holding only the story and album ids, so the screen must
        // fetch the album itself to build its queue.
        ActivityController<StoryPlayActivity> c = Listening.start(StoryPlayActivity.class, new Intent().putExtra("Story", story).putExtra("PlayType", 1));
        // status() also delivers the start intents the app sends to PlayerService. Without it, the
        // player would never reach STARTED.
        assertTrue(status(Status.STARTED));
        // Index 1, not 0, shows that the queue is positioned on story 102 inside the fetched album
        // rather than at the album's first story.
        assertEquals(1, AudioPlayer.getInstance().getQueueIndex()); // in the album fetched as the playlist
        return c;
    }

    /** The mini-player among the windows the app added, or null. */
    private static View window() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // A window counts as the mini-player if it contains the audio-name view. Any other overlay
        // the app adds is skipped.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.window_play_audio_tv_audio_name) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void leavingWhilePlayingShowsTheMiniPlayerThatPausesAndLeadsBack() throws Exception {
        // pause() then stop() is what leaving the screen does to it. The window is added on that
        // path while the status is STARTED.
        playing().pause().stop();
        assertTrue(PlayAudioWindowUtil.isShowWindow());
        View window = window();
        assertEquals("星星的被子", ((TextView) window.findViewById(R.id.window_play_audio_tv_audio_name)).getText().toString());

        // The progress view doubles as the play/pause control. The assertion expects PAUSED after
        // one click.
        window.findViewById(R.id.window_play_audio_music_progress).performClick();
        assertTrue(status(Status.PAUSED));

        window.performClick();
        Intent back = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoryPlayActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that is
        // not an activity, as the window's is.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(window());

        // the player screen opened from there carries on with the same queue
        StoryPlayActivity player = Listening.open(StoryPlayActivity.class, back);
        assertTrue(status(Status.STARTED));
        assertEquals("星星的被子", text(player, R.id.story_play_tv_title));
    }

    @Test
    public void noMiniPlayerWithoutOverlayPermissionOrWhenPausedAndClosingItStopsPlayback() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<StoryPlayActivity> c = playing();
        c.pause().stop();
        assertFalse(PlayAudioWindowUtil.isShowWindow());

        ShadowSettings.setCanDrawOverlays(true);
        // restart() and resume() bring the same screen back. Its start button toggles playback,
        // first to PAUSED here and then back to STARTED below.
        c.restart().resume().get().findViewById(R.id.story_play_iv_start).performClick();
        assertTrue(status(Status.PAUSED));
        c.pause().stop();
        // Permission is granted again but playback is paused, so leaving still shows no window.
        assertFalse(PlayAudioWindowUtil.isShowWindow());

        c.restart().resume().get().findViewById(R.id.story_play_iv_start).performClick();
        assertTrue(status(Status.STARTED));
        c.pause().stop();
        // The close view removes the window and also stops the player. Both results are checked
        // next.
        window().findViewById(R.id.window_play_audio_view_close).performClick();
        assertNull(window());
        assertFalse(PlayAudioWindowUtil.isShowWindow());
        assertEquals(Status.STOPPED, AudioPlayer.getInstance().getStatus());
    }
}
