/*
 * Image view that drifts horizontally across its parent while bobbing up and down, like a cloud.
 * startAnimation waits 300 ms so that the parent has a measured width, then startAnimator builds
 * two 40-second animators that repeat without end and run from just off the left edge to just off
 * the right edge. stopAnimation cancels the running set and places the view just left of the edge.
 */
package com.zalvotia.kidbook.discern;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class CloudView extends AppCompatImageView {
    public CloudView(Context context) {
        super(context);
    }

    public CloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set only by startAnimator; stopAnimation does nothing before the first start.
     */
    private AnimatorSet animatorSet;

    private void startAnimator(float parentWidth) {
        int width = getMeasuredWidth();
        List<Animator> animatorList = new ArrayList<>();
        // The path runs from -(width+10) to parentWidth+width+10, e.g. width 100 and parent 1080
        // give -110 to 1190, so the view starts and ends fully out of sight.
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(this, "translationX", 0 - width - 10, parentWidth + width + 10);
        rightAnimator.setDuration(40000);
        rightAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rightAnimator.setRepeatMode(ObjectAnimator.INFINITE);
        // Vertical offset moves from -24 down to 30 and then to -20 over the same 40 seconds.
        ObjectAnimator rightAnimator2 = ObjectAnimator.ofFloat(this, "translationY", -24, 30, -20);
        rightAnimator2.setDuration(40000);
        rightAnimator2.setRepeatCount(ObjectAnimator.INFINITE);
        rightAnimator2.setRepeatMode(ObjectAnimator.INFINITE);
        rightAnimator.start();
        rightAnimator2.start();
        animatorList.add(rightAnimator);
        animatorList.add(rightAnimator2);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setStartDelay(100);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
    }

    public void startAnimation(View parent) {
        if (parent == null) {
            return;
        }
        // The delay lets layout finish first; the parent's measured width would otherwise still be
        // 0 and the horizontal drift would be cut short.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimator(parent.getMeasuredWidth());
            }
        }, 300);
    }

    public void stopAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            int right = getMeasuredWidth();
            // Places the view two pixels past its own width to the left of the edge, out of sight
            // until the next start.
            setX(-right - 2);
        }
    }
}
