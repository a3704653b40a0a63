package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvotia.kidbook.view.RoundImageView;

/**
 * ImageView drawn with rounded corners (radius in px, set with setRadius).
 */
public class RCImageView extends RoundImageView {

    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
