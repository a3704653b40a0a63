/*
 * Resets the shared Backend before each community test and gives the tests their common steps.
 * start() takes the Backend from Jobs and lays the comm.json seed keys over its data. It then
 * empties the failing paths and the call log, turns review mode off and signs in. After that, the
 * tests drive screens with tap and feed and check results with called, work and member. Those
 * three helpers read the same Backend data and call log that the app's requests change. tap idles
 * the main looper and also sleeps real time before each click.
 */
package com.zalvotia.kidbook.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.fragment.DynamicFragment;
import com.zalvotia.kidbook.fragment.RecommendFragment;

import java.io.FileReader;
import java.time.Duration;
import java.util.Map;

import backend.Backend;

/** What the community tests share: the stand-in with the community seed data restored, and taps. */
final class Community {
    private Community() {
    }

    /** The stand-in, the seed user signed in, the community data as seeded (other tests change it). */
    static Backend start() throws Exception {
        Backend b = Jobs.backend();
        try (FileReader in = new FileReader("stubs/backend/data/comm.json")) {
            // JsonObject.add replaces the value under an existing key, so each seeded array comes
            // back whole even after an earlier test grew or trimmed it; keys that are not in the
            // file keep whatever value they had.
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                b.data.add(e.getKey(), e.getValue());
            }
        }
        // Clearing failing removes paths an earlier test made fail; clearing calls lets called and
        // the tests' counters see only this test's requests.
        b.failing.clear();
        // calls is cleared under its own lock, the same lock that called and the tests' counters
        // take when they read it.
        synchronized (b.calls) {
            b.calls.clear();
        }
        // isReview is static and outlives a test, so it is set back to false here before the
        // activity reads it.
        MainApp.isReview = false;
        Jobs.signIn(b);
        return b;
    }

    /** A tap, after the app's double-tap guards (ClickHelper's runs on the wall clock) have passed. */
    static void tap(View v) throws InterruptedException {
        // idleFor moves only the looper's clock and runs pending posts; the 600 ms sleep is also
        // needed because the guard reads the wall clock, which idleFor does not advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(600);
        v.performClick();
    }

    /** Opens the home screen's community tab on its recommended feed and returns the feed's list. */
    static RecyclerView feed(MainActivity a) throws InterruptedException {
        tap(a.findViewById(R.id.main_tab_bar).findViewById(R.id.home_fl_tab_team));
        ViewPager pager = a.findViewById(R.id.dynamic_view_pager_1);
        assertTrue(Jobs.idleUntil(() -> pager.getAdapter() != null));
        // Page 1 of the community pager is the recommended feed; setting it only requests the
        // page, and the fragment and its rows appear later, which is why the list is polled below.
        pager.setCurrentItem(1);
        // A one-element array lets the lambda store the list it finds, since a local captured by a
        // lambda must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Jobs.idleUntil(() -> {
            for (Fragment d : a.getSupportFragmentManager().getFragments()) {
                // For a DynamicFragment the search goes into its child manager; for any other
                // fragment it looks in that fragment's own manager, which is the one the outer
                // loop already walks.
                for (Fragment f : d instanceof DynamicFragment ? d.getChildFragmentManager().getFragments() : d.getFragmentManager().getFragments()) {
                    if (f instanceof RecommendFragment && f.getView() != null) {
                        list[0] = f.getView().findViewById(R.id.recommend_recyclerView);
                    }
                }
            }
            // The poll ends only when the list has an adapter and at least one laid-out row, so
            // callers can read getChildAt(0) straight away.
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() > 0;
        }));
        return list[0];
    }

    /**
     * Matches a whole logged string such as "POST /cms/forum/publish"; it is true once the request
     * was made, even when the path was set to fail.
     */
    static boolean called(Backend b, String call) {
        synchronized (b.calls) {
            return b.calls.contains(call);
        }
    }

    /**
     * Scans commWorks in a linear pass by forumId and returns the live element, so edits through
     * it change what the server serves; returns null when no work has that id, as after a delete.
     */
    static JsonObject work(Backend b, int forumId) {
        for (JsonElement e : b.data.getAsJsonArray("commWorks")) {
            if (e.getAsJsonObject().get("forumId").getAsInt() == forumId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Same scan over commMembers by memberId; the returned object is the one the app's follow
     * requests change.
     */
    static JsonObject member(Backend b, int memberId) {
        for (JsonElement e : b.data.getAsJsonArray("commMembers")) {
            if (e.getAsJsonObject().get("memberId").getAsInt() == memberId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
