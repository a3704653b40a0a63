/* Stand-in for MagicProgressWidget (com.liulishuo, not served by any registry here): only the members this app calls. */
package com.liulishuo.magicprogresswidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded horizontal bar filled to {@code percent} (0..1) of its width.
 */
public class MagicProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int fillColor = 0xFFFF8A2C;
    private int backgroundColor = 0xFFE3E3E3;
    private float percent;
    private ValueAnimator animator;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    /**
     * The attribute set is passed only to View, so colours and percent given in XML are ignored
     * here. The library reads its mpb_ attributes from XML.
     */
    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(float percent) {
        if (animator != null) {
            animator.cancel();
        }
        setPercentInternal(percent);
    }

    /** Moves to the new percent over a short animation. */
    public void setSmoothPercent(float percent) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(this.percent, Math.max(0, Math.min(1, percent)));
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercentInternal((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setPercentInternal(float percent) {
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (percent > 0) {
            rect.right = Math.max(getHeight(), getWidth() * percent);
            paint.setColor(fillColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
