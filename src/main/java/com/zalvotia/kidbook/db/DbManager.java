/*
 * Opens the greenDAO session for the kidbook database on the first request, keeps it in a static
 * field and returns that same session on every later call.
 */
package com.zalvotia.kidbook.db;

import android.content.Context;

import com.zalvotia.kidbook.greendao.DaoMaster;
import com.zalvotia.kidbook.greendao.DaoSession;

/**
 * Holds the app's one greenDAO session, opened on first use.
 */
public class DbManager {

    private static final String DB_NAME = "kidbook.db";

    private static DaoSession sDaoSession;

    /**
     * Synchronized, so two threads asking at the same moment cannot open two sessions.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (sDaoSession == null) {
            // Uses the application context so no activity is held by the helper. greenDAO's
            // DevOpenHelper drops and recreates all tables when the schema version rises.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return sDaoSession;
    }
}
