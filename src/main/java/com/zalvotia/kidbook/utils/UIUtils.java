/*
 * Converts dp to pixels, rounding half up: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;

public class UIUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getPackName(Context context) {
        return context.getPackageName();
    }
}
