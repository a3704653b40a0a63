/*
 * Drives the works search screen. search() builds the screen, types the words and sends Enter to
 * start the query, and shows polls a list by id until it holds a given number of items. Works are
 * listed first, and notice_tv switches to the matching members, which sit in a different
 * RecyclerView. The empty case checks the hint views. A query containing '&' checks that the words
 * reach the server in one piece.
 */
package com.zalvotia.kidbook.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.WorksSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** J37: searching works by words, then members by nickname. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Returns false until the list exists and has an adapter, so it can be polled while the screen
     * is still loading or switching tabs.
     */
    private static boolean shows(WorksSearchActivity a, int listId, int count) {
        RecyclerView list = a.findViewById(listId);
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
    }

    private static WorksSearchActivity search(String words) {
        WorksSearchActivity a = Robolectric.buildActivity(WorksSearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.search_edit)).setText(words);
        // Only an ACTION_DOWN Enter is sent; that event alone starts the search.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return a;
    }

    @Test
    public void worksThenMembersMatchTheWords() throws Exception {
        Backend b = Community.start();
        WorksSearchActivity a = search("小熊");
        // two works by 小熊爸爸 and one whose text names 小熊
        assertTrue(Jobs.idleUntil(() -> shows(a, R.id.follow_recyclerView, 3)));
        // Searching works uses the same list endpoint that the feed loads from.
        assertTrue(Community.called(b, "GET /cms/forum/works/list"));

        a.findViewById(R.id.notice_tv).performClick();
        assertTrue(Jobs.idleUntil(() -> shows(a, R.id.follow_activity_recyclerview, 1)));
        RecyclerView users = a.findViewById(R.id.follow_activity_recyclerview);
        // The item count shows the data arrived; the child count waits for the row to be laid out
        // before its name is read.
        assertTrue(Jobs.idleUntil(() -> users.getChildCount() == 1));
        assertEquals("小熊爸爸", ((TextView) users.getChildAt(0).findViewById(R.id.item_rv_follow_iv_name)).getText().toString());
    }

    @Test
    public void noMatchShowsTheEmptyHint() throws Exception {
        Community.start();
        // No seeded work or nickname matches 恐龙, so the empty hint must show.
        WorksSearchActivity a = search("恐龙");
        assertTrue(Jobs.idleUntil(() -> a.findViewById(R.id.follow_rl_null_hint) != null
                && a.findViewById(R.id.follow_rl_null_hint).getVisibility() == View.VISIBLE));
        assertEquals("没有搜索到相关内容哦～", ((TextView) a.findViewById(R.id.personal_tv_null_hint)).getText().toString());

        // the words are sent whole: "小熊&恐龙" matches nothing (cut at the '&' they would find 小熊's 3 works)
        WorksSearchActivity both = search("小熊&恐龙");
        assertTrue(Jobs.idleUntil(() -> both.findViewById(R.id.follow_rl_null_hint) != null
                && both.findViewById(R.id.follow_rl_null_hint).getVisibility() == View.VISIBLE));
    }
}
