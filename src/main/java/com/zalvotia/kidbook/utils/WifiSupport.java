/*
 * Wi-Fi helpers: checking and switching on Wi-Fi, reading the current connection, and thinning a
 * scan list to one entry per network name.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WifiSupport {

    /**
     * Receives the outcome of openWifiByZhy, true when Wi-Fi is on afterwards.
     */
    public interface wifiOpencallback {
        void openWifiCallback(boolean wifiEnable);
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnable(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        // A missing Wi-Fi service counts as disabled.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static WifiInfo getConnectedWifiInfo(Context context) {
        return getWifiManager(context).getConnectionInfo();
    }

    /**
     * Switches Wi-Fi on and reports whether that worked.
     */
    public static void openWifiByZhy(Context context, wifiOpencallback callback) {
        WifiManager wifiManager = getWifiManager(context);
        // If Wi-Fi is already on, setWifiEnabled is never called; otherwise the result of that
        // request is reported. No Wi-Fi service gives false.
        boolean enabled = wifiManager != null && (wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true));
        if (callback != null) {
            // Called at once, on the caller's thread, before this method returns.
            callback.openWifiCallback(enabled);
        }
    }

    /**
     * @return the scan results without unnamed networks, one entry per SSID
     */
    public static List<ScanResult> noSameName(List<ScanResult> scanResults) {
        List<ScanResult> result = new ArrayList<>();
        if (scanResults == null) {
            // A null list gives an empty list, never null.
            return result;
        }
        Set<String> names = new HashSet<>();
        for (ScanResult scanResult : scanResults) {
            // HashSet.add returns false for a name already seen, so the first result in list order
            // wins for each SSID; results with a null or empty SSID are dropped.
            if (!TextUtils.isEmpty(scanResult.SSID) && names.add(scanResult.SSID)) {
                result.add(scanResult);
            }
        }
        return result;
    }
}
