/*
 * Dialog built from an Activity; LayoutDialog's constructor receives null.
 */
package com.pelmebex.lib.dialog;

import android.app.Activity;

public class ActivityDialog extends LayoutDialog {

    public ActivityDialog(Activity activity) {
        super(null);
    }
}
