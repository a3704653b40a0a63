/* Stand-in for SmartRefreshLayout 1.x (not served by any registry here): only the members this app calls. */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    /** dp to whole pixels with the system display density. */
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
