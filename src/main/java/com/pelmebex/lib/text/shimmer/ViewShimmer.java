/*
 * Draws a moving highlight over a view. The host forwards attach, detach and its dispatchDraw
 * calls, and starts the sweep with startShimmerAnimation. The animator turns each frame into a
 * horizontal offset in pixels and redraws the view. dispatchDraw keeps one cached gradient, shifts
 * it by that offset, and then either sets it as the TextView text shader or paints it over a layer
 * holding the view's own drawing.
 */
package com.pelmebex.lib.text.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

/**
 * Sweeps a light band across a view from left to right, again and again. A TextView gets the
 * band in its text paint, so only the glyphs shine; other views get the band painted over what
 * they draw through {@link Callback#dispatchDraw(Canvas)}.
 */
public class ViewShimmer {

    /**
     * Draws the host view's own content; every path through dispatchDraw calls it exactly once.
     */
    public interface Callback {
        void dispatchDraw(Canvas canvas);
    }

    private static final long DURATION = 1500;
    private static final int HIGHLIGHT = Color.WHITE;

    private final View mView;
    private final Callback mCallback;
    private final Matrix mMatrix = new Matrix();
    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValueAnimator mAnimator;
    private LinearGradient mGradient;
    private int mGradientWidth;
    private int mGradientColor;
    private float mOffset;

    public ViewShimmer(View view, Callback callback) {
        mView = view;
        mCallback = callback;
        // SRC_ATOP keeps the band only where the layer already has pixels, so empty areas of the
        // view stay empty.
        mBandPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void onAttachedToWindow() {
        // Places the band left of the view before the first frame: with offset -width, the band at
        // 30–70% of the width lies at -0.7w to -0.3w.
        mOffset = -mView.getWidth();
    }

    public void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mView instanceof TextView) {
            ((TextView) mView).getPaint().setShader(null);
        }
        // A null gradient forces a rebuild on the next draw.
        mGradient = null;
        mView.invalidate();
    }

    /**
     * Restarts the sweep; the band runs from one view width left of the view to one width right.
     */
    public void startShimmerAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(-1f, 2f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: at value 0.5 and width 200 the offset is 100, so the band's centre, at
                // 0.5 of the width, lands at 200, the right edge.
                mOffset = (Float) animation.getAnimatedValue() * mView.getWidth();
                mView.invalidate();
            }
        });
        mAnimator.start();
    }

    public void dispatchDraw(Canvas canvas) {
        final int width = mView.getWidth();
        final int height = mView.getHeight();
        // At zero size there is no width to build a gradient over, so the content is drawn plain.
        if (width <= 0 || height <= 0) {
            mCallback.dispatchDraw(canvas);
            return;
        }
        final int baseColor = mView instanceof TextView ? ((TextView) mView).getCurrentTextColor()
                : Color.TRANSPARENT;
        // The gradient is rebuilt only when the width or text colour changes; otherwise it is only
        // translated.
        if (mGradient == null || mGradientWidth != width || mGradientColor != baseColor) {
            mGradient = new LinearGradient(0, 0, width, 0,
                    new int[]{baseColor, HIGHLIGHT, baseColor}, new float[]{0.3f, 0.5f, 0.7f},
                    Shader.TileMode.CLAMP);
            mGradientWidth = width;
            mGradientColor = baseColor;
        }
        mMatrix.setTranslate(mOffset, 0);
        mGradient.setLocalMatrix(mMatrix);

        if (mView instanceof TextView) {
            // Takes effect in the text drawing of the next frame.
            ((TextView) mView).getPaint().setShader(mAnimator != null ? mGradient : null);
            mCallback.dispatchDraw(canvas);
        } else {
            // The separate layer makes SRC_ATOP blend with this view's drawing only, not with
            // whatever lies beneath it.
            final int save = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            mCallback.dispatchDraw(canvas);
            if (mAnimator != null) {
                mBandPaint.setShader(mGradient);
                canvas.drawRect(0, 0, width, height, mBandPaint);
            }
            canvas.restoreToCount(save);
        }
    }
}
