package com.pelmebex.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.pelmebex.lib.util.BitmapUtil;

/**
 * Captures views and windows as bitmaps in two ways. screenshotView draws a view into a new bitmap
 * through a Canvas, while the window and Activity paths take the decor view's drawing cache and
 * copy it. The Activity overloads all lead to screenshotActivity(Activity, boolean), which can
 * crop the status bar rows off the top and trims the result to the display size.
 */
public class ScreenshotAux {

    public Bitmap screenshotView(View view) {
        
        Bitmap bmp = null;
        if(null != view) {
            Canvas canvas = new Canvas();
            view.clearFocus();
            int width = view.getWidth();
            int height = view.getHeight();
            // The bitmap takes the view's current laid-out size, and ARGB_4444 halves the memory
            // of ARGB_8888 at lower colour depth. A null from BitmapUtil.createBitmapSafely skips
            // drawing and is returned as is.
            bmp = BitmapUtil.createBitmapSafely(width, height, Bitmap.Config.ARGB_4444);
            if(null != bmp) {
                canvas.setBitmap(bmp);
                // Shifting by the negative scroll offsets puts the scrolled-to content at the
                // bitmap's origin.
                canvas.translate(- view.getScrollX(), - view.getScrollY());
                view.draw(canvas);
                // Detaches the bitmap so the canvas no longer refers to it once the method
                // returns.
                canvas.setBitmap(null);
            }
        }
        return bmp;
    }
    
    public Bitmap screenshotActivity(Context context) {
        Bitmap bmp = context != null ? screenshotActivity(context, false) : null;
        return bmp;
    }
    
    public Bitmap screenshotActivity(Context context, boolean ignoreStatusBar) {
        Bitmap bmp = null;
        // Only an Activity context yields a bitmap; any other context returns null.
        if(context != null && context instanceof Activity) {
            Activity activity = (Activity)context;
            bmp = screenshotActivity(activity, ignoreStatusBar);
        }
        return bmp;
    }
    
    public Bitmap screenshotActivity(Activity activity) {
        Bitmap bmp = activity != null ? screenshotActivity(activity, false) : null;
        return bmp;
    }
    
    /**
     * Screen shot window memory bitmap for fast .
     * @param window 
     * @return the screen shot window bitmap.</br>
     * If return <link>null</link>,mean cache if failed.</br>
     */
    public Bitmap screenShotWindow(Window window) {
        View view = null != window ? window.getDecorView() : null;
        Bitmap bm = null != view ? screenShotWindowInner(view) : null;
        return bm;
    }
    
    /**
     * Screen memory bitmap shot for activity .
     * @param excludeStatusBar 
     *  If <link>true</link> the status bar stays in the bitmap,or it is cropped off
     * @return the screen memory bitmap.</br> 
     * If return <link>null</link>,mean cache if failed.</br>
     */
    public Bitmap screenshotActivity(Activity activity, boolean excludeStatusBar) {
        Bitmap bmp = null;
        Window window =  null != activity ? activity.getWindow() : null;
        if(null != window) {
            bmp = screenShotWindow(window);
            if(null != bmp) {
                // The status bar height becomes the crop offset when excludeStatusBar is false,
                // and 0 when it is true. With a 1920 px tall display and a 72 px bar, false keeps
                // rows 72 to 1919, giving a bitmap 1848 px tall; true keeps all 1920 rows.
                int statusHeight = !excludeStatusBar ? 
                        new StatusBarAux().getStatusBarHeight(activity) : 0;
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The crop width and height come from the display metrics, not from the size of
                // the captured bitmap.
                bmp = Bitmap.createBitmap(bmp, 0, statusHeight, dm.widthPixels, (dm.heightPixels - statusHeight));
            }
        }
        return bmp;
    }
    
    private Bitmap screenShotWindowInner(View view) {
        // Remembers whether caching was already on, so the view's own setting is restored
        // afterwards and only a cache this method turned on is switched off again.
        boolean cacheEnabled = view.isDrawingCacheEnabled();
        final boolean enable = true;
        if(!cacheEnabled) {
            view.setDrawingCacheEnabled(enable);
        }
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if(null != bitmap) {
            // Copies the cache because destroyDrawingCache below releases the cached bitmap; the
            // copy is an immutable ARGB_8888 bitmap owned by the caller.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        view.destroyDrawingCache();
        if(!cacheEnabled) {
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }
    
}
