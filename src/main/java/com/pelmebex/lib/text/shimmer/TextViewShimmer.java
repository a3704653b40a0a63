/*
 * A TextView that hands part of its drawing to a ViewShimmer helper, which the class Javadoc
 * describes as adding a shimmer effect. The callback lets the helper call the TextView's own
 * dispatchDraw. Each attach to a window notifies the helper and starts its animation, and each
 * detach notifies it again.
 */
package com.pelmebex.lib.text.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带有闪动效果的TextView.
 */
public class TextViewShimmer extends TextView{

    private ViewShimmer shimmer = new ViewShimmer( this, new ViewShimmer.Callback() {
        @Override
        public void dispatchDraw(Canvas canvas) {
            // Qualified with the outer class's super so it reaches TextView's dispatchDraw rather
            // than the override below, which would recurse through the helper.
            TextViewShimmer.super.dispatchDraw(canvas);
        }
    });

    public TextViewShimmer(Context context) {
        this( context, null);
    }

    public TextViewShimmer(Context context, AttributeSet attrs) {
        this( context, attrs, 0);
    }

    public TextViewShimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shimmer.onAttachedToWindow();
        shimmer.startShimmerAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shimmer.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the normal content is drawn, so the helper draws on top of it.
        shimmer.dispatchDraw(canvas);
    }
}
