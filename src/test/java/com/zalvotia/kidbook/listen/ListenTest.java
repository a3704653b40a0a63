/*
 * Walks from the category grid to the album list, the track list and the player, checking the
 * titles shown, the extras in each intent, and that each play raises the backend's playTimes once.
 * AudioPlayer is a process-wide singleton, so tearDown releases it and also clears b.failing and
 * closes the screens opened through Listening. A second test checks that an unknown category or a
 * failing track request leaves the lists without an adapter.
 */
package com.zalvotia.kidbook.listen;

import static com.zalvotia.kidbook.listen.Listening.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.AlbumListActivity;
import com.zalvotia.kidbook.activity2.ListenActivity;
import com.zalvotia.kidbook.activity2.StoryListActivity;
import com.zalvotia.kidbook.activity2.StoryPlayActivity;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.media.audio.ManagedMediaPlayer.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Job 24: listen to free story albums (categories, albums, tracks, the player). */
@RunWith(RobolectricTestRunner.class)
public class ListenTest {
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        Jobs.signIn(b);
        Listening.reset(b);
        // The call log is cleared after sign-in so counts such as Listening.calls(...) == 1 see
        // only this test's requests.
        synchronized (b.calls) {
            b.calls.clear();
        }
    }

    @After
    public void tearDown() {
        b.failing.clear();
        Listening.closeAll();
        AudioPlayer.getInstance().release();
    }

    private int plays(int storyId) {
        // Reads playTimes of the entry in listenStories whose storyId matches.
        return Listening.count(b.data.get("listenStories"), "storyId", storyId, "playTimes");
    }

    private static boolean now(int storyId) {
        // True only when the shared player is STARTED and its current track has this storyId.
        return AudioPlayer.getInstance().getStatus() == Status.STARTED && AudioPlayer.getInstance().getNowPlaying().getStoryId() == storyId;
    }

    @Test
    public void categoryAlbumTrackAndPlayerCountThePlay() throws Exception {
        ListenActivity listen = Listening.open(ListenActivity.class, new Intent());
        GridLayout grid = listen.findViewById(R.id.listen_title_gridlayout_stair);
        RecyclerView featured = listen.findViewById(R.id.listen_recyclerview);
        assertTrue(Jobs.idleUntil(() -> grid.getChildCount() == 2 && featured.getAdapter() != null));
        assertEquals("睡前故事", ((TextView) grid.getChildAt(0).findViewById(R.id.item_listen_stair_tv_name)).getText().toString());

        grid.getChildAt(0).performClick();
        AlbumListActivity albums = Listening.open(AlbumListActivity.class, Jobs.nextStarted(listen));
        assertEquals("睡前故事", text(albums, R.id.Album_tv_title));
        RecyclerView albumList = albums.findViewById(R.id.Album_activity_recyclerview);
        assertTrue(Jobs.idleUntil(() -> Listening.hasRows(albumList, 2)));

        Listening.clickRow(albumList, 0);
        Intent toStories = Jobs.nextStarted(albums);
        assertEquals(11, ((Resource) toStories.getSerializableExtra("Resource")).getCategoryId());
        StoryListActivity stories = Listening.open(StoryListActivity.class, toStories);
        RecyclerView storyList = stories.findViewById(R.id.story_activity_recyclerview);
        assertTrue(Jobs.idleUntil(() -> Listening.hasRows(storyList, 2)));
        assertEquals("小熊晚安故事", text(stories, R.id.story_tv_title));
        assertEquals("2首", text(stories, R.id.item_rv_story_tv_monitor));

        Listening.clickRow(storyList, 1);
        Intent toPlayer = Jobs.nextStarted(stories);
        assertEquals(StoryPlayActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals(StoryPlayActivity.PLAY_TYPE_LISTEN, toPlayer.getIntExtra("PlayType", 0));
        // Counts are read before the player opens, so "+ 1" proves exactly one increment per play.
        int before102 = plays(102);
        int before101 = plays(101);
        StoryPlayActivity player = Listening.open(StoryPlayActivity.class, toPlayer);
        assertTrue(Listening.playing(() -> now(102) && plays(102) == before102 + 1));
        assertEquals("http://oss.example/story-102.mp3", AudioPlayer.getInstance().getNowPlaying().getAudioUrl());
        assertEquals("星星的被子", text(player, R.id.story_play_tv_title));
        assertEquals(1, Listening.calls(b, "PUT /device/story/playTimes/102"));

        // next wraps round the album (loop mode); pause holds the track
        player.findViewById(R.id.story_play_iv_next).performClick();
        assertTrue(Listening.playing(() -> now(101) && plays(101) == before101 + 1));
        assertEquals("小熊睡不着", text(player, R.id.story_play_tv_title));
        // The start button toggles the playing track to PAUSED.
        player.findViewById(R.id.story_play_iv_start).performClick();
        assertTrue(Listening.status(Status.PAUSED));
    }

    @Test
    public void unknownOrFailingAlbumsLeaveTheListsEmpty() throws Exception {
        // Category 99 is absent from the seed data, so the album list never gets an adapter.
        AlbumListActivity albums = Listening.open(AlbumListActivity.class, new Intent().putExtra("CategoryId", 99));
        assertTrue(Jobs.answered());
        assertEquals(1, Listening.calls(b, "GET /device/story/secondCategory/99"));
        assertNull(((RecyclerView) albums.findViewById(R.id.Album_activity_recyclerview)).getAdapter());

        // Marking this path as failing makes its request fail, and the track list stays without an
        // adapter.
        b.failing.add("/device/story/list/11");
        Resource album = new Resource();
        album.setCategoryId(11);
        StoryListActivity stories = Listening.open(StoryListActivity.class, new Intent().putExtra("Resource", album));
        assertTrue(Jobs.answered());
        assertEquals(1, Listening.calls(b, "GET /device/story/list/11"));
        assertNull(((RecyclerView) stories.findViewById(R.id.story_activity_recyclerview)).getAdapter());
    }
}
