/*
 * Shows a launch result as a guide dialog, with an image and a line of text, then animates it away
 * by itself. Touches outside do not dismiss it. When the dialog shows, onShow grows the inherited
 * view from half scale and alpha to full over 1000 ms. doShowFinish then waits another 1000 ms,
 * and onHide shrinks it back over 1000 ms. So it stays about 3000 ms without a tap. When hiding
 * finishes, the dialog passes ivImage to the inherited onClick. Tapping any view other than the
 * image starts hiding early.
 */
package com.zalvotia.kidbook.discern;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainApp;

public final class LaunchGuide extends BaseGuide implements DialogInterface.OnShowListener {
    private ImageView ivImage;
    private TextView textView;

    public LaunchGuide(Context context, GuideType type) {
        super(context, type);
        setOnShowListener(this);
    }

    /**
     * Returning false keeps taps outside from closing the dialog, so the hide animation is the
     * only way it closes here.
     */
    @Override
    protected boolean isCancelOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean onViewClick(View v) {
        // Returning true for the image leaves the hide path alone, so the onClick(ivImage) sent at
        // the end of onHide does not start another hide.
        if (v == ivImage) {
            return true;
        } else {
            // Disabling the tapped view blocks repeat taps while the hide animation runs.
            v.setEnabled(false);
            onHide();
        }
        return false;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initViews() {
        ivImage = findViewById(R.id.iv);
        textView = findViewById(R.id.tv);
        // These starting values match the first values in onShow, so the view does not flash at
        // full size before the animation starts.
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.setAlpha(0.5f);
        textView.setTypeface(MainApp.instances.getTypeface());
    }

    protected int getContentLayoutID() {
        return R.layout.launch_result_layout;
    }

    /**
     * Works only after initViews has set up the views. A null imgRes or empty text keeps what the
     * view already shows. Returns this so calls can be chained.
     */
    public BaseGuide updateData(String text, Integer imgRes) {
        if (ivImage != null && imgRes != null) {
            ivImage.setImageResource(imgRes);
        }
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        return this;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        final PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.0f);
        final PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.0f);
        final PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("Alpha", 0.5f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, p1, p2, p3);
        // The show animation takes 1000 ms, and doShowFinish then adds a 1000 ms hold before
        // hiding.
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A cancelled animation also leads to the delayed hide, so the dialog still hides
                // on its own.
                doShowFinish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                doShowFinish();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    protected boolean hasOffsetY() {
        return true;
    }

    private void onHide() {
        final PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1, 0.5f);
        final PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1, 0.5f);
        final PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("Alpha", 1, 0.5f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, p1, p2, p3);
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When hiding ends, ivImage goes to the inherited click handling, which
                // onViewClick answers with true.
                onClick(ivImage);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void doShowFinish() {
        // Keeps the result on screen for 1000 ms after it reaches full size.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                onHide();
            }
        }, 1000);
    }
}
