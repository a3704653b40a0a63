/*
 * Checks reading statistics against a Backend double and a Statistician provider: events are
 * stored under a group id, handleHistory uploads finished batches to the book report endpoint, and
 * batches the server accepts leave the provider. The first test records two pages through a
 * CollectManager and also checks the reading summary written to the log data. The second inserts
 * statistics directly to cover a failed, an already known and an empty batch. start() resets the
 * report list and the call log, and clearFailures() empties the failing endpoint list after each
 * test.
 */
package com.zalvotia.kidbook.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.bean.Configuration;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.discern.MataTo;
import com.zalvotia.kidbook.statistics.CollectManager;
import com.zalvotia.kidbook.statistics.IRead;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import sytalor.sdk.contentprovider.Statistic;
import sytalor.sdk.contentprovider.Statistician;

/** Job 46: reading events recorded in the statistics provider, uploaded batch by batch, plus the reading log. */
@RunWith(RobolectricTestRunner.class)
public class ReadingStatisticsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Statistician provider = new Statistician(context, "com.calnolix.book.statistics");
    /**
     * Book ids handed to readRadioFinish by the first test's IRead callback, in call order.
     */
    private final List<String> finished = new ArrayList<>();
    private Backend b;

    @Before
    public void start() throws Exception {
        b = Jobs.backend();
        Common.configuration = new Configuration(0, 0.5f, 0.5f);
        // Replacing the array drops reports of earlier tests, so the counts asserted below only
        // see this test's uploads.
        b.data.add("mineBookReports", new JsonArray());
        // Cleared under the same lock that posts() reads under.
        synchronized (b.calls) {
            b.calls.clear();
        }
    }

    @After
    public void clearFailures() {
        b.failing.clear();
    }

    private List<String> batches() {
        // Up to 100 distinct group ids; a null answer becomes an empty list, so callers can use
        // isEmpty() and contains() directly.
        List<String> ids = provider.getGroupIdDistinct(100, "");
        return ids == null ? new ArrayList<>() : ids;
    }

    private int posts() {
        synchronized (b.calls) {
            // Failed posts are logged too, which is how the second test sees a resend.
            return (int) b.calls.stream().filter("POST /tj/event/report/book"::equals).count();
        }
    }

    @Test
    public void readingABookRecordsItsPagesUploadsTheBatchAndReportsTheReading() throws Exception {
        CollectManager collect = new CollectManager(context, new IRead() {
            @Override
            public void readRadioFinish(String bookId, boolean offLine) {
                finished.add(bookId);
            }

            @Override
            public void readProgress(String bookId, float readRadio) {
            }
        });
        MataTo cover = new MataTo("12,0", "12-0_a", 2);
        cover.duration = 1;
        collect.launchStat(true, cover);
        Thread.sleep(5);
        MataTo page = new MataTo("12,1", "12-1_a", 2);
        page.duration = 1;
        collect.launchStat(false, page);
        String batch = batches().get(0);
        // Two launches give two rows under one group id, the batch later expected on the server.
        assertEquals(2, provider.getGroupIdMatchArray(batch, 100, "").size());
        Thread.sleep(5);
        collect.handleHistory(false);

        // the finished batch goes to the server and, once accepted (code 1), leaves the provider
        assertTrue(Jobs.idleUntil(() -> batches().isEmpty()));
        JsonArray reports = b.data.getAsJsonArray("mineBookReports");
        assertEquals(2, reports.size());
        // Each report becomes "eventId detail" and is looked up with contains, so upload order
        // does not matter.
        List<String> events = new ArrayList<>();
        for (JsonElement e : reports) {
            assertEquals(batch, e.getAsJsonObject().get("groupId").getAsString());
            events.add(e.getAsJsonObject().get("eventId").getAsString() + " " + e.getAsJsonObject().get("detail").getAsString());
        }
        assertTrue(events.contains("1001 12-0_a") && events.contains("1002 12-1_a"));
        assertEquals("12", finished.get(0));

        // the summary of the reading goes to the log endpoint
        JSONObject[] read = new JSONObject[1];
        assertTrue(Jobs.idleUntil(() -> {
            // Each entry is a JSON string parsed with fastjson; the last one for book 12 wins.
            for (JsonElement e : b.data.getAsJsonArray("arErrLogs")) {
                JSONObject log = JSON.parseObject(e.getAsString());
                if ("12".equals(log.getString("bookId"))) {
                    read[0] = log;
                }
            }
            return read[0] != null;
        }));
        assertEquals(2, read[0].getIntValue("readAudioCount"));
        assertEquals(2, read[0].getJSONArray("list").size());
    }

    @Test
    public void batchesStayUntilTheServerAcceptsThemOrHasThemAlready() throws Exception {
        provider.insert(new Statistic("1001", "kept", 1000L, 2000L, "3-0_a"), "");
        b.failing.add("/tj/event/report/book");
        MainApp.instances.getBookPlayer().handleHistory(false);
        // it can only be sent again once the failed answer has come back, and it is still there
        assertTrue(Jobs.idleUntil(() -> {
            MainApp.instances.getBookPlayer().handleHistory(false);
            return posts() >= 2;
        }));
        assertTrue(batches().contains("kept"));

        // the server already has "dup" (40003): the app drops it as well as the accepted "kept"
        b.failing.clear();
        provider.insert(new Statistic("1002", "dup", 3000L, 4000L, "3-1_a"), "");
        JsonObject known = new JsonObject();
        known.addProperty("eventId", "1002");
        known.addProperty("groupId", "dup");
        // This seed is why dup counts as known; once both batches leave the provider the list
        // holds the seed and the accepted kept report, hence 2.
        b.data.getAsJsonArray("mineBookReports").add(known);
        assertTrue(Jobs.idleUntil(() -> {
            MainApp.instances.getBookPlayer().handleHistory(false);
            return batches().isEmpty();
        }));
        assertEquals(2, b.data.getAsJsonArray("mineBookReports").size());

        // a batch with nothing to report is deleted without a request
        int before = posts();
        provider.insert(new Statistic("1002", "blank", 5000L, 6000L, ""), "");
        MainApp.instances.getBookPlayer().handleHistory(false);
        assertFalse(batches().contains("blank"));
        assertEquals(before, posts());
    }
}
