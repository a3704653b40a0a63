/*
 * readMode saves the current brightness mode and level and then forces manual mode at 255;
 * exitReadMode writes the saved pair back. The one shared instance holds that saved pair, and
 * savedBrightness -1 means nothing is saved. Without the write permission, readMode opens the
 * settings screen instead. onActivityResult then calls readMode again once the permission is
 * granted, so the activity must pass its results on.
 */
package com.zalvotia.kidbook.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Reading mode: full screen brightness while the AR reading runs, the user's setting back afterwards.
 * Follows the switch SP_KEY_BRIGHTNESS_SWITCH of SettingActivity ("" or "2" on, "1" off) and needs
 * the write-settings permission, asked for with request code 303 (MainActivity hands the result back).
 */
public class ScreenBrightnessUtils {

    public static final int REQUEST_WRITE_SETTINGS = 303;
    private static final int MAX_BRIGHTNESS = 255;

    /**
     * Shared so that the values saved when one screen enters reading mode are still there when
     * another screen leaves it.
     */
    private static ScreenBrightnessUtils instance;

    /**
     * -1 in either field means no user setting is held; savedBrightness is the field the methods
     * test.
     */
    private int savedMode = -1;
    private int savedBrightness = -1;

    public static synchronized ScreenBrightnessUtils getInstance() {
        if (instance == null) {
            instance = new ScreenBrightnessUtils();
        }
        return instance;
    }

    public void readMode(Activity activity) {
        String value = SPUtil.getString(activity, "app_config", "SP_KEY_BRIGHTNESS_SWITCH", "");
        // A stored "1" returns here, as does any other non-blank value except "2"; a missing or
        // blank value and "2" go on.
        if (!StringUtil.empty(value) && !value.equals("2")) {
            return;
        }
        if (!canWrite(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        // Saving only when nothing is held keeps the user's own level if readMode runs twice, so a
        // second call does not save the 255 set by the first.
        if (savedBrightness < 0) {
            savedMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // 127 is used when the system has no value, because 255 / 2 is integer division.
            savedBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS / 2);
        }
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS);
    }

    public void exitReadMode(Activity activity) {
        if (savedBrightness < 0) {
            return;
        }
        // If the permission was taken away in the meantime, the saved values are dropped without
        // being written back.
        if (canWrite(activity)) {
            ContentResolver resolver = activity.getContentResolver();
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, savedMode);
        }
        // Clears the saved state so the next readMode saves the user's setting again.
        savedBrightness = -1;
    }

    public void onActivityResult(int requestCode, int resultCode, Activity activity) {
        if (requestCode == REQUEST_WRITE_SETTINGS && canWrite(activity)) {
            readMode(activity);
        }
    }

    private static boolean canWrite(Activity activity) {
        // Below Android 6.0 (M) no grant is checked and writing counts as allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity);
    }
}
