/*
 * Checks that the statistics content provider declared in the manifest stores and returns rows,
 * running under Robolectric. The first test goes through a Statistician client: it inserts one
 * row, reads it back by group, inserts the same object again to update it, then deletes it. The
 * second test calls the ContentResolver directly and shows how the provider treats URIs by their
 * path segments.
 */
package com.zalvotia.kidbook.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sytalor.sdk.contentprovider.Statistic;
import sytalor.sdk.contentprovider.Statistician;

@RunWith(RobolectricTestRunner.class)
public class StatisticsProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void insertedStatisticIsQueriedBackThroughTheManifestProvider() {
        Statistician statistician = new Statistician(context, "com.calnolix.book.statistics");
        Statistic statistic = new Statistic("1001", "book-7", 1000L, 6000L, "page 3");

        assertEquals(1, statistician.insert(statistic, "test"));

        // Rows are looked up by the second constructor argument, "book-7". Exactly one row matches
        // after the first insert.
        List<Statistic> rows = statistician.getGroupIdMatchArray("book-7", 10, "test");
        assertEquals(1, rows.size());
        assertEquals("1001", rows.get(0).getEventId());
        assertEquals(6000L, rows.get(0).getEndTime());
        assertEquals("page 3", rows.get(0).getDetail());

        // a second insert of the same object updates its row instead of adding one
        statistic.setEndTime(9000L);
        assertEquals(1, statistician.insert(statistic, "test"));
        rows = statistician.getGroupIdMatchArray("book-7", 10, "test");
        assertEquals(1, rows.size());
        assertEquals(9000L, rows.get(0).getEndTime());

        assertEquals(true, statistician.delete(statistic, "test"));
        // Once the only row is deleted, the lookup returns null rather than an empty list, so no
        // size check follows.
        assertNull(statistician.getGroupIdMatchArray("book-7", 10, "test"));
    }

    @Test
    public void uriWithoutTablePackageAndTokenIsRejected() {
        Uri bad = Uri.parse("content://com.calnolix.book.statistics/statistics");
        assertNull(context.getContentResolver().query(bad, null, "select * from statistics", null, "test"));
        ContentValues values = new ContentValues();
        values.put("eventId", "1001");
        assertNull(context.getContentResolver().insert(bad, values));
        // With only the table segment in the path, query and insert give null and delete gives -1
        // instead of a row count.
        assertEquals(-1, context.getContentResolver().delete(bad, null, null));

        Uri good = Uri.parse("content://com.calnolix.book.statistics/statistics/pkg/token");
        // Adding two more path segments makes the same values insertable.
        assertNotNull(context.getContentResolver().insert(good, values));
    }
}
