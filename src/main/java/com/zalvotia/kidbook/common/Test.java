/*
 * Holds test switches; TEST_ENABLE is the constant false and init does nothing.
 */
package com.zalvotia.kidbook.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Test {

    public static final boolean TEST_ENABLE = false;
    public static Drawable TEST_BOOK_ICON;

    public static void init(Context context) {
    }

}
