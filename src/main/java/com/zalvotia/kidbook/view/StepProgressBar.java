/*
 * Draws a pill-shaped bar whose filled part grows in thirds as setProgress is called with 0 to 3,
 * and writes the count as a label in the middle. It is made clickable so it gets pressed state and
 * click events like a button.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * "下一步" button of the add-baby steps: a rounded bar filled by the number of chosen items
 * (out of three), with its text drawn in the middle.
 */
public class StepProgressBar extends View {

    private static final int MAX = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public StepProgressBar(Context context) {
        this(context, null);
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setProgress(int progress) {
        // Clamps to the range 0..MAX, so 5 becomes 3 and -1 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height gives fully round ends.
        float r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#D7D7D7"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        if (mProgress > 0) {
            canvas.save();
            // The fill is the same rounded shape clipped to the progress width, so its left end
            // stays round. With progress 2 on a 300px bar the clip ends at 200px.
            canvas.clipRect(0, 0, w * mProgress / MAX, h);
            mPaint.setColor(Color.parseColor("#4FAEFF"));
            canvas.drawRoundRect(mRect, r, r, mPaint);
            canvas.restore();
        }
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(h * 0.36f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent centres the text around h/2, because ascent
        // is negative.
        canvas.drawText("下一步 (" + mProgress + "/" + MAX + ")", w / 2, h / 2 - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
