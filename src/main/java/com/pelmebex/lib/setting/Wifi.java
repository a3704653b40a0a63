/*
 * Wraps the platform WifiManager in one process-wide instance and passes calls for its state,
 * enabling, adding networks and creating locks straight through to it. getInstance must run before
 * any other method, and getWifiState is the only call that copes with a missing manager.
 */
package com.pelmebex.lib.setting;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public class Wifi {

    private static Wifi instance;
    private WifiManager wifiManager;

    private Wifi(Context context) {
        super();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The first call's context builds the instance; later calls ignore their argument and return
     * that same object.
     */
    public static Wifi getInstance(Context context) {
        if (instance == null) {
            instance = new Wifi(context);
        }
        return instance;
    }

    public int getWifiState() {
        return wifiManager == null ? WifiManager.WIFI_STATE_UNKNOWN : wifiManager.getWifiState();
    }

    public boolean enableWifi(boolean enable) {
        return wifiManager.setWifiEnabled(enable);
    }

    public Object addNetwork(WifiConfiguration wifiConfig) {
        return wifiManager.addNetwork(wifiConfig);
    }

    public WifiManager.MulticastLock createMulticastLock(String tag) {
        return wifiManager.createMulticastLock(tag);
    }

    public WifiManager.WifiLock createWifiLock(String tag) {
        return wifiManager.createWifiLock(tag);
    }

    public WifiManager.WifiLock createWifiLock(int lockType, String tag) {
        return wifiManager.createWifiLock(lockType, tag);
    }
}
