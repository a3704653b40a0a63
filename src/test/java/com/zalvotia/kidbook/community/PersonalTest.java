/*
 * Covers a member's page reached in two ways. One is a feed card's avatar, which opens member
 * 20002. The other is the community tab's own avatar, which opens the signed-in member 10001. Each
 * page is built from the Intent that MainActivity started, so its extras come from the app. Follow
 * state is checked both on the button text and in member 10001's follows array in the Backend
 * data.
 */
package com.zalvotia.kidbook.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.FollowActivity;
import com.zalvotia.kidbook.activity2.PersonalActivity;
import com.zalvotia.kidbook.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** J36: another member's page from a feed avatar (follow, unfollow, the people they follow) and my own works from my avatar. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    /**
     * Works for any view whose class is or extends TextView, including the follow button.
     */
    private static String text(PersonalActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aMembersPageFollowsAndUnfollows() throws Exception {
        Backend b = Community.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = Community.feed(home);
        Community.tap(feed.getChildAt(1).findViewById(R.id.item_rv_dynamic_iv_head_portrait)); // a work of member 20002
        Intent intent = Jobs.nextStarted(home);
        assertEquals(PersonalActivity.class.getName(), intent.getComponent().getClassName());
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        assertTrue(Jobs.idleUntil(() -> "小熊爸爸".equals(text(a, R.id.personal_tv_name))));
        // The page shows 2 for the people 小熊爸爸 follows, and FollowActivity later lists the same
        // two rows.
        assertEquals("2", text(a, R.id.personal_tv_follow_number));
        // In the seed, 10001 already follows 20002, so the button starts as 已关注 and the first tap
        // unfollows.
        assertEquals("已关注", text(a, R.id.personal_btn_follow));

        Community.tap(a.findViewById(R.id.personal_btn_follow));
        assertTrue(Jobs.idleUntil(() -> "关注".equals(text(a, R.id.personal_btn_follow))));
        // Unfollowing leaves 10001's follows empty; the second tap adds 20002 back as its only
        // element.
        assertEquals(0, Community.member(b, 10001).getAsJsonArray("follows").size());
        Community.tap(a.findViewById(R.id.personal_btn_follow));
        assertTrue(Jobs.idleUntil(() -> "已关注".equals(text(a, R.id.personal_btn_follow))));
        assertEquals(20002, Community.member(b, 10001).getAsJsonArray("follows").get(0).getAsInt());

        a.findViewById(R.id.personal_view_follow).performClick();
        Intent next = Jobs.nextStarted(a);
        assertEquals(FollowActivity.class.getName(), next.getComponent().getClassName());
        FollowActivity f = Robolectric.buildActivity(FollowActivity.class, next).setup().get();
        RecyclerView list = f.findViewById(R.id.follow_activity_recyclerview);
        // The adapter is polled as well as its size, because FollowActivity fills its list from
        // the server after setup.
        assertTrue(Jobs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void myOwnWorkCanBeDeleted() throws Exception {
        Backend b = Community.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Community.tap(home.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_team));
        // This avatar opens my own page, so the follow button is hidden there.
        Community.tap(home.findViewById(R.id.dynamic_iv_head_portrait));
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class, Jobs.nextStarted(home)).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.personal_btn_follow).getVisibility());
        ((ViewPager) a.findViewById(R.id.personal_viewpage)).setCurrentItem(1);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Jobs.idleUntil(() -> {
            list[0] = a.findViewById(R.id.fragment_works_recyclerView);
            // Exactly one row, because work 4 is the signed-in member's only work in the seed.
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() == 1;
        }));
        Community.tap(list[0].getChildAt(0).findViewById(R.id.item_rv_dynamic_layout_delete));
        // The delete goes through only after the confirm dialog's right button. After it, the row
        // is gone and work 4 has left commWorks, so work returns null.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm_btn_right).performClick();
        assertTrue(Jobs.idleUntil(() -> list[0].getAdapter().getItemCount() == 0));
        assertNull(Community.work(b, 4));
    }
}
