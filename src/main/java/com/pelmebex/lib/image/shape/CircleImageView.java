package com.pelmebex.lib.image.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CircleImageView extends ShapeImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When mRadius is larger than the radius of the image, it will be resolved
     * to the radius of the image for drawing the circle.
     */
    private int mRadius = -1;
    /**
     * Set from the drawing size by onResolveRadius on every draw, unless set
     * by setCircleCentre.
     */
    private int mCentreX, mCentreY;
    private boolean mCentreSet;

    /**
     * If the radius is larger than the radius of the image, it will be resolved
     * to the radius of the image.
     *
     * @param radius The radius.
     * @return Whether the value is changed and re-drawn. If the target value is
     * same with current value, {@code false} is returned and nothing is re-drawn.
     * @see #onResolveRadius(int, int)
     */
    public boolean setRadius(int radius) {
        // Only a real change clears the cached bitmap, so repeated calls with the same value cost
        // no redraw.
        if (mRadius != radius) {
            mRadius = radius;
            // Re-resolve the bitmap for circle drawing, in case that
            // the value is larger and the bitmap shader is not corrected
            // when drawing.
            reset();
            return true;
        }
        return false;
    }

    /**
     * Set the coordinate in image, which is not the View's coordinate, but the
     * drawing canvas's.
     *
     * @param x The coordinate {@code X} in image.
     * @param y The coordinate {@code Y} in image.
     * @return Whether the value is changed and re-drawn. If the target value is
     * same with current value, then no callback is triggered either.
     */
    public boolean setCircleCentre(int x, int y) {
        // The bitmap does not depend on the centre, so a plain invalidate is enough and the cache
        // is kept.
        mCentreSet = true;
        if (mCentreX != x || mCentreY != y) {
            mCentreX = x;
            mCentreY = y;

            // Re-draw the whole View.
            postInvalidate();
            return true;
        }
        return false;
    }

    /**
     * If the radius is larger than the radius of the image, the radius will be
     * resolved to the radius of the image.
     *
     * @return The radius.
     */
    public int getRadius() {
        return mRadius;
    }

    /**
     * Get the coordinate of circle centre in image.
     *
     * @return The coordinate {@code X}.
     */
    public int getCentreX() {
        return mCentreX;
    }

    /**
     * Get the coordinate of circle centre in image.
     *
     * @return The coordinate {@code Y}.
     */
    public int getCentreY() {
        return mCentreY;
    }

    /**
     * Resolve radius for drawing circle, according to coming info: <br/>
     * 1) actual size of image. <br/>
     * 2) preset radius.
     *
     * @param imageWidth  The width of image.
     * @param imageHeight The height of image.
     * @return The radius for drawing circle.
     * @see #mRadius
     */
    protected int onResolveRadius(int imageWidth, int imageHeight) {
        // The centre of circle.
        final int centreX = imageWidth >> 1, centreY = imageHeight >> 1;

        // Largest circle that fits: a 201x150 area gives centre (100, 75) and radius min(100, 75)
        // = 75.
        int radius = Math.min(centreX, centreY);
        // A negative or oversized preset falls back to the fitting radius; with the 75 above, a
        // preset of 50 gives 50 and 90 gives 75.
        if (!(mRadius < 0 || mRadius > radius)) radius = mRadius;

        if (!mCentreSet) {
            mCentreX = centreX;
            mCentreY = centreY;
        }
        return radius;
    }

    /**
     * The actual drawing method, the default implementation use
     * {@link Canvas#drawCircle(float, float, float, Paint)}.
     *
     * @param canvas The canvas to draw.
     * @param cx     The coordinate {@code X} of circle centre.
     * @param cy     The coordinate {@code Y} of circle centre.
     * @param radius The radius of circle.
     * @param paint  The Paint for drawing.
     */
    protected void onDrawCircle(Canvas canvas, int cx, int cy, int radius,
                                Paint paint) {
        canvas.drawCircle(mCentreX, mCentreY, radius, paint);
    }

    @Override
    protected void onDrawShape(Canvas canvas,
                               int width, int height, Paint paint) {
        // Resolved on every draw, because the view size can change between draws.
        final int radius = onResolveRadius(width, height);
        onDrawCircle(canvas, mCentreX, mCentreY, radius, paint);
    }
}
