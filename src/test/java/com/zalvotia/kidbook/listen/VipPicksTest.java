/*
 * Exercises the member-picks tab and the screens reached from it: VIP albums, their story lists,
 * the story player and VIP courses. setUp signs in and removes the user's entry from the backend's
 * vipMembers object. A test becomes a member only by calling member() with an end date, which
 * drives the open or renew labels and the locks. picksTab() hosts the picks fragment in a bare
 * FragmentActivity and waits until its data has arrived. Plays are checked on both sides: the
 * player status, and the play counter the backend keeps in b.data.
 */
package com.zalvotia.kidbook.listen;

import static com.zalvotia.kidbook.listen.Listening.count;
import static com.zalvotia.kidbook.listen.Listening.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.StoryListActivity;
import com.zalvotia.kidbook.activity2.StoryPlayActivity;
import com.zalvotia.kidbook.activity2.VIPCourseActivity;
import com.zalvotia.kidbook.activity2.VipCourseDetailsActivity;
import com.zalvotia.kidbook.adapter.StoryAdapter;
import com.zalvotia.kidbook.activity2.AlbumListActivity;
import com.zalvotia.kidbook.dialog.HintOpenVipDialog;
import com.zalvotia.kidbook.fragment.VipSelectionFragment;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.media.audio.ManagedMediaPlayer.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Job 25: member picks (VIP albums, courses, audio); member-only content stays locked for a non-member. */
@RunWith(RobolectricTestRunner.class)
public class VipPicksTest {
    private Backend b;
    private String token;
    private String user;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        token = Jobs.signIn(b);
        // The vipMembers object is keyed by this user name, so it is read from the same data the
        // backend serves.
        user = b.data.getAsJsonObject("user").get("userName").getAsString();
        // Removed both here and in tearDown, so each test starts as a non-member whatever
        // membership an earlier test added.
        b.data.getAsJsonObject("vipMembers").remove(user);
        Listening.reset(b);
    }

    @After
    public void tearDown() {
        b.data.getAsJsonObject("vipMembers").remove(user);
        Listening.closeAll();
        AudioPlayer.getInstance().release();
    }

    /** Test-only: the user paid for a membership running until the given day. */
    private void member(String endDate) {
        JsonObject m = new JsonObject();
        m.addProperty("startDate", "2024-01-01");
        m.addProperty("endDate", endDate);
        // add() replaces any earlier entry for the same key, so calling member() twice keeps only
        // the last dates.
        b.data.getAsJsonObject("vipMembers").add(user, m);
    }

    /** The member-picks tab as the home page hosts it: the fragment with the token in its arguments. */
    private FragmentActivity picksTab() throws Exception {
        // A bare FragmentActivity stands in for the home page. The fragment gets only the token
        // argument the page would pass.
        FragmentActivity host = Listening.open(FragmentActivity.class, new Intent());
        VipSelectionFragment picks = new VipSelectionFragment();
        Bundle args = new Bundle();
        args.putString("token", token);
        picks.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picks).commitNow();
        RecyclerView listen = host.findViewById(R.id.vip_selection_rv_listen);
        // Waits for two separate answers: three rows in the listen list, and the greeting text
        // filled in from the user's data.
        assertTrue(Jobs.idleUntil(() -> Listening.hasRows(listen, 3) && text(host, R.id.vip_selection_tv_name).startsWith("Hi,")));
        return host;
    }

    @Test
    public void nonMemberBrowsesVipAlbumsButTheirAudioStaysLocked() throws Exception {
        FragmentActivity host = picksTab();
        assertEquals("立即开通", text(host, R.id.vip_selection_tv_open));
        assertEquals("Hi,宝宝妈妈", text(host, R.id.vip_selection_tv_name));

        host.findViewById(R.id.vip_selection_tv_listen_more).performClick();
        Intent toAlbums = Jobs.nextStarted(host);
        assertTrue(toAlbums.getBooleanExtra("IsFromVip", false));
        // The default passed is true, so the assertion fails unless the extra is present and
        // false.
        assertFalse(toAlbums.getBooleanExtra("IsVip", true));
        AlbumListActivity albums = Listening.open(AlbumListActivity.class, toAlbums);
        RecyclerView albumList = albums.findViewById(R.id.Album_activity_recyclerview);
        // Four album rows are expected from the VIP album list the backend returns.
        assertTrue(Jobs.idleUntil(() -> Listening.hasRows(albumList, 4)));

        Listening.clickRow(albumList, 0);
        StoryListActivity stories = Listening.open(StoryListActivity.class, Jobs.nextStarted(albums));
        RecyclerView storyList = stories.findViewById(R.id.story_activity_recyclerview);
        assertTrue(Jobs.idleUntil(() -> Listening.hasRows(storyList, 2)));
        // findViewById returns the first lock icon in the view tree, which is the one in the first
        // visible story row.
        assertEquals(View.VISIBLE, stories.findViewById(R.id.item_rv_story_iv_lock).getVisibility());
        // the server leaves the audio address out for a non-member
        assertNull(((StoryAdapter) storyList.getAdapter()).getDataList().get(0).getAudioUrl());

        Listening.clickRow(storyList, 0);
        // For a non-member, a click on a locked story shows the open-membership dialog instead of
        // starting the player.
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintOpenVipDialog);
        assertNull(Shadows.shadowOf(stories).getNextStartedActivity());
    }

    @Test
    public void memberPlaysVipAlbumAudioAndThePlayIsCounted() throws Exception {
        member("2099-12-31");
        // count() returns -1 when no item has that id. That would still satisfy before + 1 only if
        // the id appeared later, so story 302 must already exist in vipAudios.
        int before = count(b.data.get("vipAudios"), "storyId", 302, "playTimes");
        FragmentActivity host = picksTab();
        assertEquals("已开通", text(host, R.id.vip_selection_tv_open));
        assertEquals("2024.01.01-2099.12.31", text(host, R.id.vip_selection_tv_hint));

        // The first row in the picks' listen list opens that album's story list.
        Listening.clickRow(host.findViewById(R.id.vip_selection_rv_listen), 0);
        StoryListActivity stories = Listening.open(StoryListActivity.class, Jobs.nextStarted(host));
        RecyclerView storyList = stories.findViewById(R.id.story_activity_recyclerview);
        assertTrue(Jobs.idleUntil(() -> Listening.hasRows(storyList, 2)));
        assertEquals(View.GONE, stories.findViewById(R.id.item_rv_story_iv_lock).getVisibility());

        // Row 1 is the story whose audio address is asserted below. Listening.reset registered
        // that mp3 with Robolectric's MediaPlayer, so it can be prepared.
        Listening.clickRow(storyList, 1);
        Intent toPlayer = Jobs.nextStarted(stories);
        assertEquals(StoryPlayActivity.PLAY_TYPE_VIP_LISTEN, toPlayer.getIntExtra("PlayType", 0));
        Listening.open(StoryPlayActivity.class, toPlayer);
        // Both conditions must hold in the same pass: playback has started, and the backend
        // counted exactly one new play.
        assertTrue(Listening.playing(() -> AudioPlayer.getInstance().getStatus() == Status.STARTED
                && count(b.data.get("vipAudios"), "storyId", 302, "playTimes") == before + 1));
        assertEquals("http://oss.example/vip-302.mp3", AudioPlayer.getInstance().getNowPlaying().getAudioUrl());
    }

    @Test
    public void expiredMemberIsAskedToRenewAndCoursesStayLocked() throws Exception {
        member("2020-12-31");
        FragmentActivity host = picksTab();
        // An entry whose end date has passed gets the renew label, not the label a non-member
        // sees.
        assertEquals("立即续费", text(host, R.id.vip_selection_tv_open));

        host.findViewById(R.id.vip_selection_tv_plan_more).performClick();
        VIPCourseActivity courses = Listening.open(VIPCourseActivity.class, Jobs.nextStarted(host));
        RecyclerView courseList = courses.findViewById(R.id.vip_course_recyclerview);
        // The first page holds five courses. autoLoadMore below asks for the next page, and the
        // list then grows to six rows.
        assertTrue(Jobs.idleUntil(() -> Listening.hasRows(courseList, 5)));
        ((SmartRefreshLayout) courses.findViewById(R.id.vip_course_refreshLayout)).autoLoadMore();
        assertTrue(Jobs.idleUntil(() -> courseList.getAdapter().getItemCount() == 6));

        Listening.clickRow(courseList, 0);
        VipCourseDetailsActivity details = Listening.open(VipCourseDetailsActivity.class, Jobs.nextStarted(courses));
        // The details screen fills its title asynchronously, so the test waits for the first
        // course's title before checking the buttons.
        assertTrue(Jobs.idleUntil(() -> "宝宝阅读计划".equals(text(details, R.id.vip_course_details_tv_title))));
        assertEquals(View.VISIBLE, details.findViewById(R.id.vip_course_details_btn_open).getVisibility());
        // The start button of an expired member opens the same membership dialog a locked story
        // does.
        details.findViewById(R.id.vip_course_details_iv_play_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintOpenVipDialog);
    }

    @Test
    public void memberOpensACourseAudioFromTheDirectory() throws Exception {
        member("2099-12-31");
        // The audio list of the first VIP plan. Its playNum counter is what the backend raises
        // when the course audio is played.
        JsonElement audios = b.data.getAsJsonArray("vipPlans").get(0).getAsJsonObject().get("audioList");
        int before = count(audios, "id", 412, "playNum");
        ActivityController<VipCourseDetailsActivity> c = Listening.start(VipCourseDetailsActivity.class,
                new Intent().putExtra("id", 41).putExtra("IsVip", true).putExtra("exType", 2));
        VipCourseDetailsActivity details = c.get();
        // For a current member the open-membership button is hidden from the start.
        assertEquals(View.GONE, details.findViewById(R.id.vip_course_details_btn_open).getVisibility());
        // Robolectric lays the pager out only as the clock moves, so the answer can beat the directory page
        // to it; coming back to the screen asks again
        assertTrue(Jobs.idleUntil(() -> details.findViewById(R.id.directory_course_directory_list) != null));
        c.pause().resume();
        RecyclerView directory = details.findViewById(R.id.directory_course_directory_list);
        assertTrue(Jobs.idleUntil(() -> Listening.hasRows(directory, 2)));
        // Each directory row holds its own nested list of audios. The first row's list is expected
        // to have a single entry.
        RecyclerView rows = directory.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.directory_course_audio_list);
        assertTrue(Jobs.idleUntil(() -> Listening.hasRows(rows, 1)));

        Listening.clickRow(rows, 0);
        Intent toPlayer = Jobs.nextStarted(details);
        assertEquals(StoryPlayActivity.PLAY_TYPE_VIP_COURSE, toPlayer.getIntExtra("PlayType", 0));
        Listening.open(StoryPlayActivity.class, toPlayer);
        assertTrue(Listening.playing(() -> AudioPlayer.getInstance().getStatus() == Status.STARTED
                && count(audios, "id", 412, "playNum") == before + 1));

        // back on the course, the play button shows its video again
        c.pause().stop().restart().start().resume();
        // The directory is filled again after the screen comes back, so the test waits for its two
        // rows before pressing play.
        assertTrue(Jobs.idleUntil(() -> Listening.hasRows(directory, 2)));
        details.findViewById(R.id.vip_course_details_iv_play_start).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.vip_course_details_iv_video).getVisibility());
    }
}
