package com.zalvotia.kidbook.listen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.media.audio.ManagedMediaPlayer;
import com.zalvotia.kidbook.media.audio.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the listening tests share: screens they close again, the player service run as the system would. */
final class Listening {
    private static ServiceController<PlayerService> service;
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private Listening() {
    }

    /** A fresh player (a process-wide singleton); every seed .mp3 known to Robolectric's MediaPlayer (it decodes nothing). */
    static void reset(Backend b) {
        AudioPlayer.getInstance().release();
        AudioPlayer.getInstance().setQueue(null);
        service = null;
        playable(b.data);
    }

    private static void playable(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                playable(field.getValue());
            }
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(Listening::playable);
        } else if (e.isJsonPrimitive() && e.getAsString().matches("http://oss\\.example/.*\\.mp3")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(e.getAsString()), new ShadowMediaPlayer.MediaInfo(180000, 100));
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c;
    }

    /** Closes the test's screens so their receivers and subscriptions don't outlive it (posted work first: ButterKnife re-enables clicks so). */
    static void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        opened.clear();
    }

    /** Runs the looper, delivering the intents the app sends to PlayerService, until the condition holds. */
    static boolean playing(BooleanSupplier also) throws InterruptedException {
        return Jobs.idleUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (PlayerService.class.getName().equals(intent.getComponent().getClassName())) {
                    if (service == null) {
                        service = Robolectric.buildService(PlayerService.class, intent).create();
                        // as Android 8.1 and later do: a foreground notification needs a channel the app made, and an icon
                        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
                        NotificationManager channels = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                        if (shown.getChannelId() == null || channels.getNotificationChannel(shown.getChannelId()) == null || shown.getSmallIcon() == null) {
                            throw new IllegalStateException("Bad notification for startForeground");
                        }
                    }
                    service.get().onStartCommand(intent, 0, 1);
                }
            }
            return also.getAsBoolean();
        });
    }

    static boolean status(ManagedMediaPlayer.Status s) throws InterruptedException {
        return playing(() -> AudioPlayer.getInstance().getStatus() == s);
    }

    static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static boolean hasRows(RecyclerView list, int count) {
        return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null;
    }

    /** The counter of the item with that id in a list of b.data. */
    static int count(JsonElement items, String idField, int id, String counter) {
        for (JsonElement e : items.getAsJsonArray()) {
            if (e.getAsJsonObject().get(idField).getAsInt() == id) {
                return e.getAsJsonObject().get(counter).getAsInt();
            }
        }
        return -1;
    }

    /** How often the app made the call (the stand-in appends from its own threads). */
    static int calls(Backend b, String call) {
        synchronized (b.calls) {
            return java.util.Collections.frequency(b.calls, call);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
