package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView whose picture is clipped to the circle that fits its size.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setRadius(Math.min(w, h) / 2);
    }
}
