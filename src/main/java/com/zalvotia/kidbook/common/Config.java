/*
 * Lazily created singleton that stores and reads booleans, ints and strings through the SH
 * preferences wrapper.
 */
package com.zalvotia.kidbook.common;

import com.pelmebex.lib.shardpreferences.SH;

public class Config {

    private SH sh;
    private static volatile Config instance = null;

    public static Config getInstance() {
        // Double-checked locking: the volatile field keeps other threads from seeing a partly
        // built instance, and the second null check stops two threads from each creating one.
        if (instance == null) {
            synchronized (Config.class) {
                if (instance == null) {
                    instance = new Config();
                }
            }
        }
        return instance;
    }

    private Config() {
        // MainApp.instances must be set before the first getInstance call, or this line throws
        // NullPointerException.
        this.sh = new SH(MainApp.instances.getApplicationContext());
    }

    public boolean popBoolean(String key, boolean defaultValue) {
        return sh.getBoolean(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean value) {
        return sh.put(key, value);
    }

    public int popInt(String key, int defaultValue) {
        return sh.getInt(key,defaultValue);
    }

    public boolean putInt(String key, int value) {
        return sh.put(key, value);
    }

    public String popString(String key, String defaultValue) {
        return sh.getString(key,defaultValue);
    }

    public boolean putString(String key, String value) {
        return sh.put(key, value);
    }

}
