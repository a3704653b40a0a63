package com.zalvotia.kidbook.books;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalvotia.kidbook.Jobs;

import java.io.FileReader;
import java.util.Map;

import backend.Backend;

/** What the picture-book tests share: a fresh copy of the book seed data and reading a list. */
final class Books {
    private Books() {
    }

    /** The stand-in with the book data as seeded (other tests in the JVM may have changed it), the seed user signed in. */
    static Backend backend() throws Exception {
        Backend b = Jobs.backend();
        try (FileReader in = new FileReader("stubs/backend/data/books.json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                b.data.add(e.getKey(), e.getValue());
            }
        }
        b.failing.clear();
        synchronized (b.calls) {
            b.calls.clear();
        }
        Jobs.signIn(b);
        return b;
    }

    static boolean called(Backend b, String call) {
        synchronized (b.calls) {
            return b.calls.contains(call);
        }
    }

    /** Waits until the list has n rows and returns row i, laid out. */
    static View row(RecyclerView list, int n, int i) throws Exception {
        assertTrue("rows: " + n, Jobs.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n));
        return rowNow(list, i);
    }

    /** Row i of the list as it is now, laid out. */
    static View rowNow(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
