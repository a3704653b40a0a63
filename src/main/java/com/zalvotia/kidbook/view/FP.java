package com.zalvotia.kidbook.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Progress HUD: one modal progress dialog at a time, shown with a status text.
 */
public class FP {
    private static ProgressDialog sDialog;

    public static void showWithStatus(Context context, String status) {
        dismissDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(status);
        sDialog.setCancelable(false);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    /**
     * Dismisses the dialog shown last (callers pass the screen or its fragment's context).
     */
    public static void dismiss(Context context) {
        dismissDialog();
    }

    /**
     * Closes any progress and shows the error text. When cancelable is false the text stays longer.
     */
    public static void showErrorWithStatus(Context context, String status, boolean cancelable) {
        dismissDialog();
        Toast.makeText(context, status, cancelable ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    private static void dismissDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
