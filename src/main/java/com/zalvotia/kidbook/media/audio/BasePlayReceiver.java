/*
 * Carries player events through LocalBroadcastManager, so they stay within the app process. Each
 * static send method wraps its event in an ACTION_PLAYER intent with an integer event code and any
 * extras. onReceive reads the code back and calls the matching abstract method in the subclass. A
 * screen registers its subclass with registerReceiver and removes it with unregisterReceiver.
 */
package com.zalvotia.kidbook.media.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zalvotia.kidbook.bean3.Story;

/**
 * Relays AudioPlayer events to screens through in-app broadcasts.
 */
public abstract class BasePlayReceiver extends BroadcastReceiver {

    private static final String ACTION_PLAYER = "com.zalvotia.kidbook.media.audio.ACTION_PLAYER";
    private static final String EXTRA_EVENT = "event";
    private static final String EXTRA_STORY = "story";
    private static final String EXTRA_PERCENT = "percent";
    private static final String EXTRA_WHAT = "what";
    private static final String EXTRA_EXTRA = "extra";

    /**
     * Codes start at 1 because onReceive reads a missing code as 0, which matches no case and is
     * ignored. Each code must be unique and the same on the sending side and in the switch.
     */
    private static final int EVENT_INIT_SOURCE = 1;
    private static final int EVENT_PREPARED = 2;
    private static final int EVENT_PLAY_STATUS = 3;
    private static final int EVENT_BUFFERING_UPDATE = 4;
    private static final int EVENT_COMPLETION = 5;
    private static final int EVENT_ERROR = 6;

    public static void registerReceiver(Context context, BasePlayReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_PLAYER));
    }

    public static void unregisterReceiver(Context context, BasePlayReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Every event uses the same action, so one IntentFilter receives them all and the event extra
     * tells them apart.
     */
    private static Intent event(int event) {
        Intent intent = new Intent(ACTION_PLAYER);
        intent.putExtra(EXTRA_EVENT, event);
        return intent;
    }

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadcastInitSource(Context context, Story story) {
        // The story is put as a Serializable extra and cast back from getSerializableExtra in
        // onReceive.
        send(context, event(EVENT_INIT_SOURCE).putExtra(EXTRA_STORY, story));
    }

    public static void sendBroadcastPrepared(Context context) {
        send(context, event(EVENT_PREPARED));
    }

    public static void sendBroadcastPlayStatus(Context context) {
        send(context, event(EVENT_PLAY_STATUS));
    }

    public static void sendBroadcastBufferingUpdate(Context context, int percent) {
        send(context, event(EVENT_BUFFERING_UPDATE).putExtra(EXTRA_PERCENT, percent));
    }

    public static void sendBroadcastCompletion(Context context) {
        send(context, event(EVENT_COMPLETION));
    }

    public static void sendBroadcastError(Context context, int what, int extra) {
        send(context, event(EVENT_ERROR).putExtra(EXTRA_WHAT, what).putExtra(EXTRA_EXTRA, extra));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An unknown code falls through the switch without any callback.
        switch (intent.getIntExtra(EXTRA_EVENT, 0)) {
            case EVENT_INIT_SOURCE:
                onInitSource((Story) intent.getSerializableExtra(EXTRA_STORY));
                break;
            case EVENT_PREPARED:
                onPrepared();
                break;
            case EVENT_PLAY_STATUS:
                onPlayStatus();
                break;
            case EVENT_BUFFERING_UPDATE:
                // A missing extra reads as 0; for example, a buffering event without a percent
                // reports 0.
                onBufferingUpdate(intent.getIntExtra(EXTRA_PERCENT, 0));
                break;
            case EVENT_COMPLETION:
                onCompletion();
                break;
            case EVENT_ERROR:
                onError(intent.getIntExtra(EXTRA_WHAT, 0), intent.getIntExtra(EXTRA_EXTRA, 0));
                break;
        }
    }

    protected abstract void onInitSource(Story story);

    protected abstract void onPrepared();

    protected abstract void onPlayStatus();

    protected abstract void onBufferingUpdate(int percent);

    protected abstract void onCompletion();

    protected abstract void onError(int what, int extra);
}
