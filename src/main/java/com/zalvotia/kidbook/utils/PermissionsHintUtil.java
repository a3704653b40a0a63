/*
 * Shows a dialog with the given message whose OK button opens the system details page of this app,
 * where the user can grant permissions that were refused.
 */
package com.zalvotia.kidbook.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionsHintUtil {

    /**
     * Asks with message whether to open the app's settings page, where permissions are granted.
     */
    public static void showPermissionsHint(final Context context, String message) {
        // Cancel only closes the dialog; the context must be able to host a dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A package URI carrying this app's package name selects this app's
                        // details page rather than the general list.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // NEW_TASK is required when the context used to start the page is not an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
