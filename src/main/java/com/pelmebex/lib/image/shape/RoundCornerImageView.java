/*
 * Draws the view's image clipped to a rounded rectangle that covers the whole drawing area.
 * ShapeImageView prepares a paint holding the image shader and calls onDrawShape on each draw.
 * This class rebuilds a rounded-rect path from the current corner radii and fills it with that
 * paint. Each setter stores its radius and calls invalidate, so it belongs on the UI thread.
 */
package com.pelmebex.lib.image.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundCornerImageView extends ShapeImageView {

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both are reset and refilled on every draw, so onDrawShape allocates no new objects.
     */
    private final Path mPath = new Path();
    private final RectF mRectF = new RectF();

    private float mRoundRadiusX = 100;
    private float mRoundRadiusY = 100;

    public void setRoundRadius(float radius) {
        mRoundRadiusX = radius;
        mRoundRadiusY = radius;
        invalidate();
    }

    public void setRoundRadiusX(float radius) {
        mRoundRadiusX = radius;
        invalidate();
    }

    public void setRoundRadiusY(float radius) {
        mRoundRadiusY = radius;
        invalidate();
    }

    @Override
    protected void onDrawShape(Canvas canvas, int width, int height, Paint paint) {
        mRectF.set(0, 0, width, height);
        mPath.reset();
        mPath.addRoundRect(mRectF, mRoundRadiusX, mRoundRadiusY, Path.Direction.CCW);
        mPath.close();

        canvas.drawPath(mPath, paint);
    }
}
