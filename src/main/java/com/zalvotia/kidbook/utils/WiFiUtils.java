/*
 * Reports whether the active network is a connected Wi-Fi network, using the application object in
 * MainApp.instances.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvotia.kidbook.common.MainApp;

public class WiFiUtils {

    /**
     * @return true when the active network is Wi-Fi
     */
    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) MainApp.instances.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, a network still connecting, or a mobile network all give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
