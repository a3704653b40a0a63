/*
 * Draws the view's image clipped to a shape read from an SVG resource. A resource id passed to a
 * constructor, or later to setShapeResId, is parsed by SvgToPath into a path that is kept together
 * with the id. onDrawShape then fills that path, centred in the view, with the image paint that
 * ShapeImageView supplies.
 */
package com.pelmebex.lib.image.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pelmebex.lib.svg.parser.SvgToPath;

public class SvgShapeImageView extends ShapeImageView {

    public static final int STROKE_CAP_DEFAULT = -1;

    public static final int BORDER_TYPE_DEFAULT = 0;
    public static final int BORDER_TYPE_FILL = 1;

    public static final int STROKE_JOIN_DEFAULT = -1;

    public static final int STROKE_CAP_BUTT = 0;
    public static final int STROKE_CAP_ROUND = 1;
    public static final int STROKE_CAP_SQUARE = 2;

    public static final int STROKE_JOIN_BEVEL = 0;
    public static final int STROKE_JOIN_MITER = 1;
    public static final int STROKE_JOIN_ROUND = 2;

    public SvgShapeImageView(Context context) {
        this(context, -1);
    }

    public SvgShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SvgShapeImageView(Context context, int resId) {
        this(context, null, resId);
    }

    public SvgShapeImageView(Context context, AttributeSet attrs, int resId) {
        this(context, attrs, 0, resId);
    }

    public SvgShapeImageView(Context context, AttributeSet attrs, int defStyle, int resId) {
        super(context, attrs, defStyle);
        // The shape is parsed during construction when an id is given; -1 leaves the view without a shape.
        if (resId != -1) {
            setShapeResId(resId);
        }
    }



    private int mBorderType = BORDER_TYPE_DEFAULT;

    private int mStrokeCap = STROKE_CAP_DEFAULT;
    private int mStrokeJoin = STROKE_JOIN_DEFAULT;
    private int mStrokeMiter = 0;
    private int mResId = -1;
    /**
     * Null until a resource has been parsed, and onDrawShape draws nothing while it is null.
     */
    private SvgToPath.SvgPath mShapePath;

    public int getStrokeCap() {
        return mStrokeCap;
    }

    public int getBorderType() {
        return mBorderType;
    }

    public int getResId() {
        return mResId;
    }

    public int getStrokeJoin() {
        return mStrokeJoin;
    }

    public int getStrokeMiter() {
        return mStrokeMiter;
    }

    /**
     * Load the SVG resource used as the shape.
     *
     * @param resId The shape resource, {@code -1} is rejected.
     */
    public void setShapeResId(int resId) {
        if (resId == -1) {
            throw new RuntimeException("No resource is defined as shape");
        }

        // Parsing runs on the calling thread, and the id is stored only after the read returns, so
        // a read that throws leaves the earlier path and id in place. No redraw is requested here,
        // so a new shape appears on the next draw.
        mShapePath = SvgToPath.readSvgResource(getContext(), resId);
        mResId = resId;
    }

    @Override
    protected void onDrawShape(Canvas canvas, int w, int h, Paint paint) {
        if (mShapePath != null && mShapePath != null) {
            canvas.save();
            // The origin moves by half the spare space on each axis to centre the path's box; for
            // a 200x100 view and an 80x60 path the shift is (60, 20), and it turns negative when
            // the path is larger than the view.
            canvas.translate(
                    (w - mShapePath.getWidth()) / 2.F,
                    (h - mShapePath.getHeight()) / 2.F);
            canvas.drawPath(mShapePath, paint);
            // Restoring undoes the translation so nothing drawn later on this canvas is shifted.
            canvas.restore();
        }
    }
}
