/*
 * A RelativeLayout with no added behaviour; every constructor chains to the three-argument
 * superclass constructor with a null attribute set and 0 style by default.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EmpiricalValueCardView extends RelativeLayout {
    public EmpiricalValueCardView(Context context) {
        this(context, null);
    }

    public EmpiricalValueCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmpiricalValueCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
