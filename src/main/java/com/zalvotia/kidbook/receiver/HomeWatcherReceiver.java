/*
 * Handles the close-system-dialogs broadcast and logs whether its reason extra names the home key
 * or the recent-apps key; other actions and other reasons do nothing.
 */
package com.zalvotia.kidbook.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS to notice the home and recent-apps keys.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String TAG = "HomeWatcherReceiver";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        // The extra may be absent; a null reason matches neither branch because equals is called
        // on the constants.
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
            Log.i(TAG, "home key");
        } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
            Log.i(TAG, "recent apps key");
        }
    }
}
