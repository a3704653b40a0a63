package com.pelmebex.lib.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;

public class StatusBarAux {

    /**
     * Height of the status bar in px: the system dimension, else the top of the window's visible
     * frame, else 0.
     */
    public int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        final int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            final int height = activity.getResources().getDimensionPixelSize(resId);
            if (height > 0) {
                return height;
            }
        }
        final Window window = activity.getWindow();
        if (window != null) {
            Rect frame = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            return Math.max(0, frame.top);
        }
        return 0;
    }
}
