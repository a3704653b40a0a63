/*
 * Draws a full track circle, a progress arc that starts at the top and runs clockwise, and a play
 * or pause icon in the centre. play and pause only switch the icon, and setMaxProgress and
 * updateProgress only store values. Each of these calls redraws the view. The circle fits the
 * padded area, shrunk by one stroke width.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round play/pause button with the playback progress drawn as a ring around it.
 */
public class MusicProgress extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mPath = new Path();

    /**
     * A max of 0 or less hides the progress arc.
     */
    private int mMaxProgress;
    private int mProgress;
    private boolean mPlaying;

    public MusicProgress(Context context) {
        this(context, null);
    }

    public MusicProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.parseColor("#D7D7D7"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FF721C"));
        mIconPaint.setStyle(Paint.Style.FILL);
        mIconPaint.setColor(Color.parseColor("#FF721C"));
    }

    public void play() {
        mPlaying = true;
        invalidate();
    }

    public void pause() {
        mPlaying = false;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void updateProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mTrackPaint.getStrokeWidth();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Subtracting the stroke keeps the outer half of the stroke inside the area. A view too
        // small for the stroke draws nothing.
        float size = Math.min(w, h) - stroke;
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        float r = size / 2;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        if (mMaxProgress > 0) {
            // Progress is capped at the max, so the arc never passes a full turn. 30 of 120 gives
            // a 90 degree sweep, from the top round to the right side.
            float sweep = 360f * Math.min(mProgress, mMaxProgress) / mMaxProgress;
            // -90 degrees is the top of the circle in canvas angles.
            canvas.drawArc(mOval, -90, sweep, false, mProgressPaint);
        }
        // The icon's half-size is 45% of the radius, so the icon scales with the view.
        float icon = r * 0.45f;
        if (mPlaying) {
            // pause sign: two bars
            float bar = icon * 0.35f;
            // Each bar is 0.35 icon wide, its outer edge 0.6 icon from the centre, and spans the
            // full icon height.
            canvas.drawRect(cx - icon * 0.6f, cy - icon, cx - icon * 0.6f + bar, cy + icon, mIconPaint);
            canvas.drawRect(cx + icon * 0.6f - bar, cy - icon, cx + icon * 0.6f, cy + icon, mIconPaint);
        } else {
            // play sign: a triangle pointing right
            mPath.reset();
            // The left edge sits at -0.6 icon and the tip at +icon, so the triangle is 1.6 icon
            // wide and 2 icon tall.
            mPath.moveTo(cx - icon * 0.6f, cy - icon);
            mPath.lineTo(cx + icon, cy);
            mPath.lineTo(cx - icon * 0.6f, cy + icon);
            mPath.close();
            canvas.drawPath(mPath, mIconPaint);
        }
    }
}
