package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalvotia.kidbook.common.MainApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

public class Util {

    /**
     * @return the text of the asset file fileName, or "" when it cannot be read
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * @return versionName of the app's package, "" when it cannot be read
     */
    public static String getVersionName() {
        try {
            return MainApp.instances.getPackageManager()
                    .getPackageInfo(MainApp.instances.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param time server time as yyyy-MM-dd HH:mm:ss
     * @return milliseconds since the epoch, 0 when time cannot be parsed
     */
    public static long parseServiceTime(String time) {
        if (StringUtil.empty(time)) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * @return a random UUID without dashes
     */
    public static String randomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
