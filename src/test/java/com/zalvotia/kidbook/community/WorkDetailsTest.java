/*
 * Tests the work detail screens against the seeded community data. open() builds the picture
 * screen for a forumId, and send() posts a comment from it. The video player and its comment
 * screen are built from Intents with their own extras. The helpers read commComments or add to it,
 * and assertions check views, that data or the call log. Several tests change the data between
 * steps to see how the screens page, reload and stop refreshing. They add copies of a work or
 * comment, delete a work, make a path fail or take the network away.
 */
package com.zalvotia.kidbook.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ImageDetailsActivity;
import com.zalvotia.kidbook.activity2.VideoCommentNewActivity;
import com.zalvotia.kidbook.activity2.VideoPlayerActivity;
import com.zalvotia.kidbook.view.refreshlayout.MaterialRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** J34: a picture work with its comments; commenting, liking and following its author. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailsTest {
    private static ImageDetailsActivity open(int forumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class).putExtra("ForumId", forumId);
        return Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
    }

    /**
     * The text is set first and then an Enter key-down is dispatched on the activity, which is
     * what submits the comment.
     */
    private static void send(ImageDetailsActivity a, String text) {
        ((EditText) a.findViewById(R.id.image_details_ed_input_text)).setText(text);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Counts the comments on all works, not only the one on screen.
     */
    private static int comments(Backend b) {
        return b.data.getAsJsonArray("commComments").size();
    }

    /** Adds count copies of the first comment to video 2 and returns every comment. */
    private static JsonArray commentOnVideo(Backend b, int count) {
        JsonArray comments = b.data.getAsJsonArray("commComments");
        for (int i = 0; i < count; i++) {
            // Every copy takes the first comment's fields, then gets its own id from 100 upward
            // and is moved to forumId 2.
            JsonObject comment = comments.get(0).getAsJsonObject().deepCopy();
            comment.addProperty("id", 100 + i);
            comment.addProperty("forumId", 2);
            comments.add(comment);
        }
        return comments;
    }

    @Test
    public void commentsLikesAndFollowsReachTheServer() throws Exception {
        Backend b = Community.start();
        ImageDetailsActivity a = open(1);
        RecyclerView list = a.findViewById(R.id.comment_lv);
        // the work on top, then the comment and its reply
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        assertTrue(Community.called(b, "POST /cms/forum/browse"));
        // Opening the work sent one browse request, which brought browseNum to 11.
        assertEquals(11, Community.work(b, 1).get("browseNum").getAsInt());

        send(a, "画得真好");
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() == 4));
        // commComments goes from the seed's 2 to 3 with the new comment.
        assertEquals(3, comments(b));
        // the author hears of it
        JsonElement notice = b.data.getAsJsonArray("commMsgs").get(3);
        assertEquals(20002, notice.getAsJsonObject().get("memberId").getAsInt());

        // a banned word is refused: nothing is stored
        send(a, "你是笨蛋");
        // Two comment posts in all: the banned one is still sent, and the server refuses it.
        assertTrue(Jobs.idleUntil(() -> {
            synchronized (b.calls) {
                return b.calls.stream().filter("POST /cms/forum/comment"::equals).count() == 2;
            }
        }));
        // The result is not asserted; the wait only gives the input time to clear before the
        // stored count is checked.
        Jobs.idleUntil(() -> ((EditText) a.findViewById(R.id.image_details_ed_input_text)).getText().length() == 0);
        assertEquals(3, comments(b));

        Community.tap(a.findViewById(R.id.image_details_iv_like));
        assertTrue(Jobs.idleUntil(() -> "2".equals(((TextView) a.findViewById(R.id.image_details_tv_like_number)).getText().toString())));
        // praisedBy grows from its one seeded entry to 2 with this like.
        assertEquals(2, Community.work(b, 1).getAsJsonArray("praisedBy").size());

        // I follow 20002 already: the button unfollows
        Community.tap(a.findViewById(R.id.image_details_btn_follow));
        assertTrue(Jobs.idleUntil(() -> "关注".equals(((TextView) a.findViewById(R.id.image_details_btn_follow)).getText().toString())));
        // Unfollowing empties 10001's follows, the same data the member page test changes.
        assertEquals(0, Community.member(b, 10001).getAsJsonArray("follows").size());
    }

    @Test
    public void aVideoOpensWithItsCounts() throws Exception {
        Backend b = Community.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("ForumId", 2).putExtra("plate", "1");
        VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The test waits until dz_tv reads 2 and then checks that both the video list and the
        // details were fetched.
        assertTrue(Jobs.idleUntil(() -> "2".equals(((TextView) a.findViewById(R.id.dz_tv)).getText().toString())));
        assertTrue(Community.called(b, "GET /cms/forum/video/list") && Community.called(b, "GET /cms/forum/details"));
    }

    @Test
    public void aVideoWithTenThousandCommentsOpensThem() throws Exception {
        Backend b = Community.start();
        // Ten thousand added comments on video 2 take its count to at least 10000, which pl_tv
        // must show as 1万.
        commentOnVideo(b, 10000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("ForumId", 2);
        VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertTrue(Jobs.idleUntil(() -> "1万".equals(((TextView) a.findViewById(R.id.pl_tv)).getText().toString())));
        a.findViewById(R.id.speak_tv).performClick();
        // Building the comment screen from the started Intent is the whole check; no assertion
        // follows, so the test passes when setup does not throw.
        Robolectric.buildActivity(VideoCommentNewActivity.class, Jobs.nextStarted(a)).setup();
    }

    @Test
    public void theNextPageOfVideosGoesOnFromTheFirst() throws Exception {
        Backend b = Community.start();
        // video 2, then 100 to 110: one more than a page
        for (int id = 100; id <= 110; id++) {
            JsonObject video = Community.work(b, 2).deepCopy();
            video.addProperty("forumId", id);
            video.addProperty("content", "视频" + id);
            b.data.getAsJsonArray("commWorks").add(video);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("ForumId", 2);
        VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        for (int i = 1; i <= 11; i++) {
            int page = i;
            // Each step waits for the adapter to hold page i; page 11 exists only once the next
            // page of videos has been loaded and added after the first.
            assertTrue(Jobs.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > page));
            pager.setCurrentItem(page, false);
            assertTrue(Jobs.answered());
        }
        TextView description = a.findViewById(R.id.desc_tv);
        // The last page must show the content of copy 110, the last video added.
        assertTrue(Jobs.idleUntil(() -> description.getText().toString().startsWith("视频110")));
    }

    @Test
    public void aReplyPickedBeforeTheCommentsReloadIsStillSent() throws Exception {
        Backend b = Community.start();
        // Fourteen comments on video 2, which matches the speak extra of "14".
        JsonArray comments = commentOnVideo(b, 14);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommentNewActivity.class).putExtra("forumId", 2)
                .putExtra("worksAutherId", 20003).putExtra("praise", "2").putExtra("speak", "14").putExtra("isPraise", true);
        VideoCommentNewActivity a = Robolectric.buildActivity(VideoCommentNewActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.lv_video_comment);
        // The first page holds 10; scrolling to the end loads the other 4.
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() == 10));
        list.scrollBy(0, 100000);
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() == 14));
        list.scrollToPosition(12);
        assertTrue(Jobs.idleUntil(() -> list.findViewHolderForAdapterPosition(12) != null));
        // Clicking row 12 picks that comment as the one to reply to. The sort change then reloads
        // only the first 10, so row 12 is no longer in the list when the reply is sent.
        list.findViewHolderForAdapterPosition(12).itemView.performClick();
        // another sort reloads the first page
        a.findViewById(R.id.ll_sort_type).performClick();
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() == 10));
        ((EditText) a.findViewById(R.id.et_video_comment)).setText("同感");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(Jobs.answered());
        // The reply must still be stored, appended last to commComments with the typed text.
        assertEquals("同感", comments.get(comments.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aDeletedWorkDisablesTheActions() throws Exception {
        Community.start();
        // No work has forumId 99, so the screen loads no work and disables the like button and the
        // input.
        ImageDetailsActivity a = open(99);
        assertTrue(Jobs.idleUntil(() -> !a.findViewById(R.id.image_details_iv_like).isEnabled()));
        assertFalse(a.findViewById(R.id.image_details_ed_input_text).isEnabled());
    }

    @Test
    public void aRefreshThatFindsNoWorkStopsSpinning() throws Exception {
        Backend b = Community.start();
        ImageDetailsActivity a = open(1);
        RecyclerView list = a.findViewById(R.id.comment_lv);
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        MaterialRefreshLayout refresh = a.findViewById(R.id.refresh_comment_list);

        // the author has deleted the work: the list can be pulled again
        b.data.getAsJsonArray("commWorks").remove(Community.work(b, 1));
        refresh.autoRefresh();
        assertTrue(Jobs.answered());
        // After each of the three refreshes, with no work, a failing details request and no
        // network, the spinner must have stopped.
        assertFalse(refresh.isRefreshing());

        // the server fails
        b.failing.add("/cms/forum/details");
        refresh.autoRefresh();
        assertTrue(Jobs.answered());
        assertFalse(refresh.isRefreshing());

        // the phone is offline
        ConnectivityManager connectivity = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report that there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        refresh.autoRefresh();
        assertTrue(Jobs.answered());
        assertFalse(refresh.isRefreshing());
    }
}
