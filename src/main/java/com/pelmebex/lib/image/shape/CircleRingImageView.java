package com.pelmebex.lib.image.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

public class CircleRingImageView extends CircleImageView {

    public CircleRingImageView(Context context) {
        this(context, null);
    }

    public CircleRingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A ring around the circle drawn by {@code Canvas.drawCircle(float,float,
     *float, Paint)}.
     */
    private int mRingWidth = 50;

    /**
     * Whether the ring was taken out of the last resolved radius.
     */
    private boolean mRingFitted;

    /**
     * Kept apart from the image paint, so the ring colour or shader never replaces the bitmap
     * shader.
     */
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The cached bitmap is unaffected by the ring, so only a redraw is posted.
     */
    public boolean setRingWidth(int width) {
        if (mRingWidth != width) {
            mRingWidth = width;

            // Re-draw with the new ring width.
            postInvalidate();
            return true;
        }
        return false;
    }

    public int getRingWidth() {
        return mRingWidth;
    }

    /**
     * The ring paint starts with the default Paint colour until this is called.
     */
    public boolean setRingColor(int color) {
        if (mPaint != null && color != mPaint.getColor()) {
            mPaint.setColor(color);
            postInvalidate();
            return true;
        }
        return false;
    }

    @Override
    protected int onResolveRadius(int imageWidth, int imageHeight) {
        // Any set of ring will be automatically adjusted inside the circle.
        int radius = super.onResolveRadius(imageWidth, imageHeight);
        // The ring is taken out of the fitting radius, so circle plus ring still fit: 200x200
        // gives 100, and a 50 ring leaves a 50 circle. A negative width, or one not smaller than
        // the radius, leaves the radius unchanged.
        mRingFitted = mRingWidth >= 0 && radius > mRingWidth;
        if (mRingFitted)
            radius -= mRingWidth;
        return radius;
    }

    /**
     * Chances for user to draw the ring.
     *
     * @param canvas The canvas is about to draw ring.
     * @param paint  The paint to use for drawing ring.
     * @param cx     The x-coordinate of circle.
     * @param cy     The y-coordinate of circle.
     * @param ring   The width of ring, {@code 0} means the same radius as
     *               the circle.
     * @param radius The radius of circle.
     */
    protected void onDrawCircleRing(Canvas canvas, Paint paint, int cx, int cy,
                                    int ring, int radius) {
        // A filled disc of radius + ring; only the outer band stays visible once the image circle
        // is drawn over it.
        canvas.drawCircle(cx,cy,radius + ring, paint);
    }

    @Override
    protected void onDrawCircle(Canvas canvas, int cx, int cy, int radius,
                                Paint paint) {
        // Draw the ring only when it was taken out of the resolved radius,
        // before drawing the circle on top of it.
        if (mRingFitted) {
            // A null result keeps whatever shader was set before on the ring paint.
            final Shader shader = getRingSharder(radius, mRingWidth);
            if (shader != null) mPaint.setShader(shader);

            onDrawCircleRing(canvas, mPaint, cx, cy, mRingWidth, radius);
        }

        super.onDrawCircle(canvas, cx, cy, radius, paint);
    }

    /**
     * If user set the color for ring, please write down the shader this
     * method returns into constant, to reduce memory allocation.<br/>
     * If user set the resource for ring, it is suggested to implement the method to
     * create a drawable from resource and return the shader of drawable.
     *
     * @param radius The radius of circle.
     * @param ring   The ring width defined by user.
     * @return The shader if user wants the ring filled with shader,
     * {@code null} mean the ring can't be shaded.
     */
    protected Shader getRingSharder(int radius, int ring) {
        return null;
    }
}
