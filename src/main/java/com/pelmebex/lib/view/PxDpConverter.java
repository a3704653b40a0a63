package com.pelmebex.lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between dp and px as floats using the context's display density, and returns -1 when no
 * context or density is available.
 */
public class PxDpConverter {
    public float dip2px(Context context,float scale){
        float px = -1;
        if(null != context){
            Resources resources = context.getResources();
            DisplayMetrics metrics= resources.getDisplayMetrics();
            // Adds 0.5 but keeps the fraction, so 10 dp at density 1.5 gives 15.5; callers that
            // need whole pixels must cast the result themselves.
            px = scale * metrics.density + 0.5f;
        }
        return px;
    }

    public float px2dip(Context context,float pxValue){
        float dip = -1.0f;
       float scale = context != null ? context.getResources().getDisplayMetrics().density : 0.0f;
        // A null context leaves scale at 0, and this check turns that into the -1 result instead
        // of dividing by zero.
        if(scale != 0.0f){
            dip = pxValue / scale + 0.5f;
        }
        return dip;
    }

}
