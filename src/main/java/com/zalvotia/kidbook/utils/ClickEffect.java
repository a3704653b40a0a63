/*
 * Static helpers that run short property animations on a View: tap feedback, pop-in, pulse, fade
 * flicker and slide in or out. Each builds an ObjectAnimator from PropertyValuesHolder keyframes
 * for scale, alpha or translation, sets a duration and starts it at once. A null view is ignored.
 * Most animations return the view to its starting values. scaleView leaves the view at endScale.
 * translationOut leaves it shifted by its measured size.
 */
package com.zalvotia.kidbook.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ClickEffect {

    /**
     * Shared keyframe holders, reused by every viewClicked(View) call: scale 1, dip to 0.5, back
     * to 1.
     */
    private final static PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f, 1f);
    private final static PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f, 1f);
    /**
     * 控件点击效果
     */
    public static void viewClicked(View v) {
        if (v == null) return;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, scaleX, scaleY);
        animator.setDuration(400);
        animator.start();
    }

    public static void viewClicked2(View v){
        if(v==null)return;
        // Grows from nothing, overshoots to 1.2 and settles at 1.
        ObjectAnimator animator=ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX",0.0f,1.2f,1f),
                PropertyValuesHolder.ofFloat("scaleY",0.0f,1.2f,1f));
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Same dip-and-return as viewClicked(View), but to the given scale.
     */
    public static void viewClicked(View v,float scale) {
        if (v == null) return;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX", 1f, scale, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, scale, 1f));
        animator.setDuration(400);
        animator.start();
    }

    /**
     * 控件点击效果
     */
    public static void viewChoice(View v, Animator.AnimatorListener listener) {
        if (v == null) return;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f, 0.93f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f, 0.93f, 1.0f));
        animator.setDuration(800);
        // The listener is added before start(), so it also receives the start event. The two dips
        // run over 800 ms.
        animator.addListener(listener);
        animator.start();
    }

    /**
     * v:要缩放的控件
     * startScale:缩放比例
     */
    public static void scaleView(View v, float startScale, float endScale) {
        if (v == null) return;
        float px;
        // Before layout, getWidth() is 0, so the measured size is used instead.
        if (v.getWidth() == 0) {
            px = v.getMeasuredWidth() / 2f;
        } else {
            px = v.getWidth() / 2f;
        }

        float py;
        if (v.getHeight() == 0) {
            // The pivot is the bottom edge, unlike the horizontal center above. For example, a 200
            // x 100 view scales about (100, 100).
            py = v.getMeasuredHeight();
        } else {
            py = v.getHeight();
        }

        v.setPivotX(px);
        v.setPivotY(py);

        ObjectAnimator o = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX", startScale, startScale - 0.1f, endScale),
                PropertyValuesHolder.ofFloat("scaleY", startScale, startScale - 0.1f, endScale));
        o.setDuration(400);
        o.start();
    }

    /**
     * v： 要渐变的控件
     * alpha: 要过渡的透明度
     */
    public static void viewAlphaEffect(View v, float alpha) {
        if (v == null) return;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("alpha", 1f, alpha, 1f));
        animator.setDuration(400);
        animator.start();
    }

    /**
     * 移出屏幕
     */
    public static void translationOut(View view){
        if(view==null)return;
        // Slides up and left by the view's measured size. An unmeasured view (size 0) does not
        // move.
        PropertyValuesHolder p2=PropertyValuesHolder.ofFloat("translationY",0,-view.getMeasuredHeight());
        PropertyValuesHolder p1=PropertyValuesHolder.ofFloat("translationX",0,-view.getMeasuredWidth());
        ObjectAnimator o=ObjectAnimator.ofPropertyValuesHolder(view,p1,p2);
        o.setDuration(500);
        o.setRepeatCount(0);
        o.start();
    }

    public static void translationIn(View view){
        if(view==null)return;
        // Reverse of translationOut: starts shifted up and left and returns to its laid-out
        // position.
        PropertyValuesHolder p2=PropertyValuesHolder.ofFloat("translationY",-view.getMeasuredHeight(),0);
        PropertyValuesHolder p1=PropertyValuesHolder.ofFloat("translationX",-view.getMeasuredWidth(),0);
        ObjectAnimator o=ObjectAnimator.ofPropertyValuesHolder(view,p1,p2);
        o.setDuration(500);
        o.setRepeatCount(0);
        o.start();
    }

}
