package com.zalvotia.kidbook.common;

import android.app.Application;

/**
 * The Application named in the manifest: the app-wide singleton the other classes reach through
 * {@link #instances}.
 */
public class MainApp extends Application {
    public static MainApp instances;
    public static boolean isReview;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
    }
}
