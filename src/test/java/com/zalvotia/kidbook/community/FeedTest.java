/*
 * Checks the home screen's community feed against the seeded data. Each test calls
 * Community.start() before building MainActivity, then reaches the recommended list with
 * Community.feed. Assertions go both to the cards and to the Backend's data or call log. One test
 * adds works to force a second page and makes one load-more fail. Another sets review mode and
 * restores it in finally, so the tests that follow see it off.
 */
package com.zalvotia.kidbook.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.Backend;

/** J33: the community tab shows the feed; a like reaches the server and the card. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Test
    public void feedShowsTheWorksAndALikeIsCounted() throws Exception {
        Backend b = Community.start();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_team).getVisibility());
        RecyclerView list = Community.feed(a);
        // The seed holds four works, which all fit in the first page.
        assertEquals(4, list.getAdapter().getItemCount());
        // newest first: my own work 4, liked once by 20002
        View card = list.getChildAt(0);
        assertEquals("宝宝画的小熊", ((TextView) card.findViewById(R.id.item_rv_dynamic_tv_title)).getText().toString());
        Community.tap(card.findViewById(R.id.item_rv_dynamic_iv_like));
        // The count is polled because the card changes only after the server answers the like; the
        // one seeded like plus this one gives 2, which praisedBy confirms on the server side.
        assertTrue(Jobs.idleUntil(() -> "2".equals(((TextView) list.getChildAt(0).findViewById(R.id.item_rv_dynamic_tv_like_number)).getText().toString())));
        assertEquals(2, Community.work(b, 4).getAsJsonArray("praisedBy").size());
    }

    @Test
    public void theBellStillCountsMyMessagesAfterILikeAnotherMembersWork() throws Exception {
        Community.start();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = Community.feed(a);
        // the second card: work 3 of 小熊爸爸, liked by nobody yet; he hears of my like
        Community.tap(list.getChildAt(1).findViewById(R.id.item_rv_dynamic_iv_like));
        assertTrue(Jobs.idleUntil(() -> "1".equals(((TextView) list.getChildAt(1).findViewById(R.id.item_rv_dynamic_tv_like_number)).getText().toString())));
        Community.tap(a.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_mine));
        TextView bell = a.findViewById(R.id.my_tv_point);
        // The bell must still read 2, the count of my own messages, and must not be changed by the
        // notice my like produced for the other member.
        assertTrue(Jobs.idleUntil(() -> bell.getVisibility() == View.VISIBLE && "2".equals(bell.getText().toString())));
    }

    @Test
    public void aLoadMoreThatFailsCanBeTriedAgain() throws Exception {
        Backend b = Community.start();
        // 11 works: one more than a page
        for (int id = 100; id < 107; id++) {
            JsonObject work = Community.work(b, 3).deepCopy();
            work.addProperty("forumId", id);
            b.data.getAsJsonArray("commWorks").add(work);
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = Community.feed(a);
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() == 10));
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // asked is read before the path is set to fail, so the wait below can tell the load-more
        // request apart from the first page's request.
        int asked = loads(b);
        b.failing.add("/cms/forum/works/list");
        refresh.autoLoadMore();
        // The first wait is for the failing request to be made. The second is for the layout to
        // come back to None, which means the failure ended the load-more and another one may
        // start.
        assertTrue(Jobs.idleUntil(() -> loads(b) > asked));
        assertTrue(Jobs.idleUntil(() -> refresh.getState() == RefreshState.None));
        b.failing.clear();
        refresh.autoLoadMore();
        // With failing cleared, the retry must bring in the eleventh work.
        assertTrue(Jobs.idleUntil(() -> list.getAdapter().getItemCount() == 11));
    }

    /**
     * Counts every GET of the works list, first page and load-more alike, under the calls lock.
     */
    private static int loads(Backend b) {
        synchronized (b.calls) {
            return Collections.frequency(b.calls, "GET /cms/forum/works/list");
        }
    }

    @Test
    public void theTabIsHiddenInReviewMode() throws Exception {
        Community.start();
        // Set after start(), because start() turns review mode off.
        MainApp.isReview = true;
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.GONE, a.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_team).getVisibility());
        } finally {
            MainApp.isReview = false;
        }
    }
}
