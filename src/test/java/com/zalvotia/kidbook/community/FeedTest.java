package com.zalvotia.kidbook.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.fragment.DynamicFragment;
import com.zalvotia.kidbook.fragment.RecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** J33: the community tab shows the feed; a like reaches the server and the card. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Test
    public void feedShowsTheWorksAndALikeIsCounted() throws Exception {
        Backend b = Community.start();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = a.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_team);
        assertEquals(View.VISIBLE, tab.getVisibility());
        Community.tap(tab);
        ViewPager pager = a.findViewById(R.id.dynamic_view_pager_1);
        assertTrue(Jobs.idleUntil(() -> pager.getAdapter() != null));
        pager.setCurrentItem(1);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Jobs.idleUntil(() -> {
            for (Fragment d : a.getSupportFragmentManager().getFragments()) {
                for (Fragment f : d instanceof DynamicFragment ? d.getChildFragmentManager().getFragments() : d.getFragmentManager().getFragments()) {
                    if (f instanceof RecommendFragment && f.getView() != null) {
                        list[0] = f.getView().findViewById(R.id.recommend_recyclerView);
                    }
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() > 0;
        }));
        assertEquals(4, list[0].getAdapter().getItemCount());
        // newest first: my own work 4, liked once by 20002
        View card = list[0].getChildAt(0);
        assertEquals("宝宝画的小熊", ((TextView) card.findViewById(R.id.item_rv_dynamic_tv_title)).getText().toString());
        Community.tap(card.findViewById(R.id.item_rv_dynamic_iv_like));
        assertTrue(Jobs.idleUntil(() -> Community.work(b, 4).getAsJsonArray("praisedBy").size() == 2));
        assertTrue(Jobs.idleUntil(() -> "2".equals(((TextView) list[0].getChildAt(0).findViewById(R.id.item_rv_dynamic_tv_like_number)).getText().toString())));
    }

    @Test
    public void theTabIsHiddenInReviewMode() throws Exception {
        Community.start();
        MainApp.isReview = true;
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.GONE, a.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_team).getVisibility());
        } finally {
            MainApp.isReview = false;
        }
    }
}
