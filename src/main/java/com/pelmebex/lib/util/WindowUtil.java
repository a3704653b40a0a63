/*
 * Changes an Activity window's flags for translucent navigation and full screen, and finds a
 * window's content parent ViewGroup by reading its mContentParent field through ClassUtil. The
 * View and Activity overloads of getActivityRootLayout both lead to getWindowRootLayout.
 */
package com.pelmebex.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {
    
    /**
     * ORs the flag into the window's current attributes and passes them back to setAttributes so
     * the window applies the change. Returns false only for a null activity.
     */
    public static boolean setActivityNavigationTranslucent(Activity activity) {
        boolean apply = false;
        if(null != activity) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            apply = true;
        }
        return apply;
    }
    
    /**
     * Sets or clears FLAG_FULLSCREEN through the attributes. FLAG_LAYOUT_NO_LIMITS is added on
     * enable and cleared on disable, so both flags follow the same switch.
     */
    public static boolean fullScreen(Activity activity, boolean enable) {
        boolean apply = false;
        if(null != activity) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if(enable) {
                winParams.flags |= bits;
                window.setAttributes(winParams);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }else {
                winParams.flags &= (~bits);
                window.setAttributes(winParams);
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            apply = true;
        }
        return apply;
    }
    
    /**
     * Works only when the view's context is itself an Activity; any other context, such as a
     * wrapper around one, gives null.
     */
    public static ViewGroup getActivityRootLayout(View view) {
        Context context = null != view ? view.getContext() : null;
        return null != context && context instanceof Activity ? 
                getActivityRootLayout((Activity)context) : null;
    }
    
    public static ViewGroup getActivityRootLayout(Activity activity) {
        return null != activity ? getWindowRootLayout(activity.getWindow()) : null;
    }
    
    public static ViewGroup getWindowRootLayout(Window window) {
        // The value read from mContentParent is cast to ViewGroup: a null value yields null, and a
        // value of another type throws ClassCastException.
        Object obj = null == window ? null : ClassUtil.getContentFieldValue(window, "mContentParent");
        return (ViewGroup)obj;
    }
    
}
