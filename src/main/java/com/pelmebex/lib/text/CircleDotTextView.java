/*
 * Draws a coloured circle badge, optionally with text inside it, just past the end of the text's
 * first line. onMeasure grows both measured sides by the badge diameter and rebuilds the circle
 * drawable at that size. The diameter is the larger of the dot text width and mDotSize. onDraw
 * shifts everything down by the diameter so the badge has room above the text, draws the text,
 * then moves to the text's end to paint the circle and its text. Size setters request layout so
 * the diameter is recomputed; the colour setters only redraw.
 */
package com.pelmebex.lib.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;

import com.pelmebex.lib.clickholder.ClickHoldTextView;

public class CircleDotTextView extends ClickHoldTextView {
    private int mDotSize = 10;
    private int mDotColor = Color.RED;
    private Drawable mDotDrawable;
    /**
     * Badge diameter in pixels as last computed by onMeasure; it is 0 until the first measure.
     */
    private int mActualDotSize;

    /**
     * Reused by onDraw to receive the first line's bounds without allocating on every draw.
     */
    private Rect viewRect = new Rect();

    private int mDotTextColor = Color.WHITE;
    private int mDotTextSize = 10;
    private CharSequence mDotText;

    public CircleDotTextView(Context context) {
        this(context, null);
    }

    public CircleDotTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleDotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取圆点中的文字内容
     *
     * @return 文字
     */
    public CharSequence getDotText() {
        return mDotText;
    }

    /**
     * 设置圆点中的文字内容
     *
     * @param text 文字
     */
    public void setDotText(CharSequence text) {
        this.mDotText = text;
        requestLayout();
    }


    /**
     * 设置圆点中的文字颜色
     *
     * @param color 颜色
     */
    public void setDotTextColor(int color) {
        this.mDotTextColor = color;
        postInvalidate();
    }

    /**
     * 设置圆点中的文字大小
     *
     * @param textSize 大小.单位：pix
     */
    public void setDotTextSize(int textSize) {
        this.mDotTextSize = textSize;
        requestLayout();
    }

    /**
     * 设置圆点大小，单位:像素
     *
     * @param size 大小
     */
    public void setDotSize(int size) {
        mDotSize = size;
        requestLayout();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        CharSequence text = mDotText;
        String textStr = null;
        if (text != null) {
            textStr = text.toString();
        }

        Paint textPaint = new Paint(getPaint());
        // This is a copy of the view's text paint, so its text size is changed here to measure the
        // dot text at mDotTextSize.
        textPaint.setTextSize(mDotTextSize);
        float textWidth = textStr == null ? 0 : textPaint.measureText(textStr);
        // For example, "99" measuring 17.4px rounds to 17 and beats an mDotSize of 10, so the
        // diameter is 17; with null text the width is 0, so mDotSize wins.
        textWidth = Math.max(Math.round(textWidth), mDotSize);

        // Only a negative mDotSize can reach here, and it is clamped so the measured size never
        // shrinks.
        if (textWidth <= 0) {
            textWidth = 0;
        }

        this.mActualDotSize = (int) (textWidth);

        // The diameter is added to both sides, leaving room above for the badge and to the right
        // for its overhang.
        w += this.mActualDotSize;
        h += this.mActualDotSize;

        setMeasuredDimension(w, h);
        // Rebuilt on every measure because the diameter may have changed since the last pass.
        buildDotDrawable();
    }


    /**
     * 设置角标颜色
     *
     * @param color 颜色
     */
    public boolean setDotColor(int color) {
        // Returns whether the colour actually changed; the drawable is rebuilt because its paint
        // colour is fixed when it is built.
        if (mDotColor != color) {
            mDotColor = color;
            buildDotDrawable();
            postInvalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return 获取当前角标颜色
     */
    public int getDotColor() {
        return mDotColor;
    }


    private void buildDotDrawable() {


        Path path = new Path();
        // The radius is half the diameter, using integer division; for a diameter of 17 the circle
        // sits at (8,8) with radius 8 inside a 17x17 box.
        int offset = mActualDotSize / 2;
        path.addCircle(offset, offset, offset, Path.Direction.CCW);

        PathShape pathShape = new PathShape(path, mActualDotSize, mActualDotSize);


        ShapeDrawable shapeDrawable = new ShapeDrawable(pathShape);
        shapeDrawable.getPaint().setColor(mDotColor);
        shapeDrawable.setBounds(0, 0, mActualDotSize, mActualDotSize);
        mDotDrawable = shapeDrawable;
    }

    public int getActualDotSize() {
        return mActualDotSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Matches the extra height added in onMeasure, so the text is drawn below the badge area.
        canvas.translate(0, mActualDotSize);
        super.onDraw(canvas);
        int lineNumber = 0;
        // The first line's width caps the badge position, so on wrapped or truncated text the
        // badge stays inside that line.
        getLineBounds(lineNumber, viewRect);

        if (mDotDrawable != null) {
            CharSequence text = getText();
            Paint paint = getPaint();
            if (paint == null || text == null) {
                return;
            }

            int w = viewRect.width();
            float actualWidth = paint.measureText(text, 0, text.length());
            actualWidth = Math.min(actualWidth, w);
            // Centres the badge horizontally on the text end and lifts it; with a diameter of 20
            // and text 100px wide, it moves by (90, -16).
            canvas.translate(actualWidth - (mActualDotSize / 2), -(mActualDotSize * 0.8f/*shift up slightly*/));
            mDotDrawable.draw(canvas);


            CharSequence dotText = mDotText;
            String dotTextStr = null;
            if (dotText != null) {
                dotTextStr = dotText.toString();
            }

            if (dotTextStr != null) {
                // A copy, so the view's own text paint keeps its size and colour.
                paint = new Paint(paint);
                paint.setTextSize(mDotTextSize);
                paint.setColor(mDotTextColor);
                // Drawn in the badge's local coordinates at x 0; the baseline is the text size
                // divided by 1.5, so a size of 15 gives a baseline of 10.
                canvas.drawText(dotTextStr, 0, mDotTextSize / 1.5f, paint);
            }


        }
    }

}
