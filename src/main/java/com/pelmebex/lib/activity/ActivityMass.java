/*
 * Sets a fixed landscape or portrait orientation on an activity.
 */
package com.pelmebex.lib.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ActivityMass {

    /**
     * Locks the activity to landscape (true) or portrait (false).
     */
    public void requestActivityOrientation(Activity activity, boolean landscape) {
        if (activity == null) {
            return;
        }
        final int orientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The activity is called only on a change, so asking again for the current orientation
        // does nothing.
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
