/*
 * Plain LinearLayout for the no-internet page; the two shorter constructors chain to the
 * three-argument one, which only calls the superclass.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NoInternetPage extends LinearLayout{
    public NoInternetPage(Context context) {
        this(context, null);
    }

    public NoInternetPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoInternetPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
