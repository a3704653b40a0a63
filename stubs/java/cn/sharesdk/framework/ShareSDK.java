/* Plain stand-in for ShareSDK (not available here): only the members this app calls. */
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {

    /** Platform settings are only kept; there is no platform to hand them to. */
    private static final HashMap<String, HashMap<String, Object>> DEV_INFOS = new HashMap<>();

    public static void setPlatformDevInfo(String platformName, HashMap<String, Object> devInfo) {
        synchronized (DEV_INFOS) {
            DEV_INFOS.put(platformName, devInfo);
        }
    }
}
