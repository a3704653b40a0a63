/* Plain stand-in for MobSDK (not available here): only the members this app calls; init and consent are no-ops. */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }

    /** The app only ever passes null as the callback. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
