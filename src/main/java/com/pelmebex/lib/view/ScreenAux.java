package com.pelmebex.lib.view;

import android.app.KeyguardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Reads the screen size from the default display's metrics and reports whether the keyguard is
 * restricting input. The width and height getters share getScreenDisplayMetrics and return -1 when
 * it yields nothing.
 */
public class ScreenAux {
     
    public int getScreenWidth(Context context) {
        int width = -1;
        DisplayMetrics metrics = null != context ? getScreenDisplayMetrics(context) : null;
        if(null != metrics) {
            width = metrics.widthPixels;
        }
        return width;
    }
    
    public int getScreenHeight(Context context) {
        int height = -1;
        DisplayMetrics metrics = null != context ? getScreenDisplayMetrics(context) : null;
        if(null != metrics) {
            height = metrics.heightPixels;
        }
        return height;
    }
    
    public DisplayMetrics getScreenDisplayMetrics(Context context) {
        DisplayMetrics dm = null;
        if(null != context) {
            // Fills a fresh DisplayMetrics from the WindowManager's default display, so the sizes
            // are those of that display rather than of any one window.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }
    
    public boolean isScreenLock(Context context) {
        KeyguardManager km = null != context ? 
                (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE) : null;
        // False when the context is null or no KeyguardManager service comes back; otherwise the
        // keyguard's restricted-input state.
        return null != km && km.inKeyguardRestrictedInputMode();
    }
}
