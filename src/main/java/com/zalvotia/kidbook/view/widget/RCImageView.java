package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmebex.lib.image.shape.RoundCornerImageView;

/**
 * ImageView drawn with rounded corners (radius in px, 8dp unless set).
 */
public class RCImageView extends RoundCornerImageView {

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRoundRadius(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setRadius(int radius) {
        setRoundRadius(radius);
    }
}
