package com.zalvotia.kidbook.community;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.common.MainApp;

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
        try (FileReader in = new FileReader("stubs/backend/data/w3comm.json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                b.data.add(e.getKey(), e.getValue());
            }
        }
        b.failing.clear();
        synchronized (b.calls) {
            b.calls.clear();
        }
        MainApp.isReview = false;
        Jobs.signIn(b);
        return b;
    }

    /** A tap, after the app's double-tap guard has passed. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    static boolean called(Backend b, String call) {
        synchronized (b.calls) {
            return b.calls.contains(call);
        }
    }

    static JsonObject work(Backend b, int forumId) {
        for (JsonElement e : b.data.getAsJsonArray("commWorks")) {
            if (e.getAsJsonObject().get("forumId").getAsInt() == forumId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject member(Backend b, int memberId) {
        for (JsonElement e : b.data.getAsJsonArray("commMembers")) {
            if (e.getAsJsonObject().get("memberId").getAsInt() == memberId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
