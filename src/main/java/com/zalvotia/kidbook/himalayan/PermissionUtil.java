/*
 * Asks the user for those of the given runtime permissions that are not yet granted, on Android M
 * and later.
 */
package com.zalvotia.kidbook.himalayan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    public static boolean requestPermissions(Activity activity, String[] permissions) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> requestPermissions = new ArrayList<>();
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions.add(permission);
                    }
                }
                // Returns true only when a request was sent. False means a pre-M device, all
                // permissions already granted, or a caught exception.
                if (!requestPermissions.isEmpty()) {
                    String[] requestPermissionsArray = new String[requestPermissions.size()];
                    requestPermissions.toArray(requestPermissionsArray);
                    // The result arrives in the activity's onRequestPermissionsResult with request
                    // code 16, which the activity must match.
                    ActivityCompat.requestPermissions(activity, requestPermissionsArray, 16);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
