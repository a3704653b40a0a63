/*
 * Recording animation. While recording, a Runnable runs every 100ms, pushes the latest amplitude
 * to the front of a 10-entry history and redraws. onDraw draws each history entry as a pair of
 * vertical lines, mirrored left and right of the centred text, with the newest entry nearest the
 * text. The caller feeds amplitudes through setMaxAmp and the time text through setText.
 * stopRecord ends the loop and flattens the lines.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * 录音时的声波线条动画，中间显示录音时长
 */
public class LineWaveVoiceView extends View {
    private static final int LINE_COUNT = 10;
    private static final long FRAME_DELAY = 100;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds LINE_COUNT entries from construction on: resetAmps fills it, and each frame adds one
     * at the front and drops the oldest.
     */
    private final LinkedList<Float> mAmps = new LinkedList<>();
    private String mText = "00:00";
    /**
     * Taken as a fraction of the full line height; values above 1 are capped at 1 when sampled.
     */
    private float mMaxAmp;
    private boolean mRecording;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) {
                return;
            }
            // The same value is sampled on every frame until setMaxAmp changes it.
            mAmps.addFirst(Math.min(1f, mMaxAmp));
            if (mAmps.size() > LINE_COUNT) {
                mAmps.removeLast();
            }
            invalidate();
            // Posting itself again keeps the loop running; the mRecording check above ends it
            // after stopRecord.
            postDelayed(this, FRAME_DELAY);
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.parseColor("#54BB51"));
        mLinePaint.setStrokeWidth(3 * density);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        resetAmps();
    }

    public void setMaxAmp(float maxAmp) {
        mMaxAmp = maxAmp;
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void startRecord() {
        mRecording = true;
        // Removing the pending frame first keeps a repeated startRecord from running two loops at
        // once.
        removeCallbacks(mFrame);
        post(mFrame);
    }

    public void stopRecord() {
        mRecording = false;
        removeCallbacks(mFrame);
        mMaxAmp = 0;
        resetAmps();
        invalidate();
    }

    private void resetAmps() {
        mAmps.clear();
        for (int i = 0; i < LINE_COUNT; i++) {
            mAmps.add(0f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posted frames once the view leaves the window.
        removeCallbacks(mFrame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // textHalf is half the text width plus 12dp of space. The lines share the rest of each
        // half evenly. A 400px-wide view with textHalf 60 gives a gap of (200 - 60) / 11, about
        // 12.7px.
        float textHalf = mTextPaint.measureText(mText) / 2f + 12 * getResources().getDisplayMetrics().density;
        float gap = (centerX - textHalf) / (LINE_COUNT + 1);
        float minHalf = mLinePaint.getStrokeWidth();
        float maxHalf = getHeight() / 2f - getPaddingTop();
        for (int i = 0; i < mAmps.size(); i++) {
            // A silent entry still draws a short line whose half-height is the stroke width.
            float half = Math.max(minHalf, mAmps.get(i) * maxHalf);
            float offset = textHalf + gap * (i + 1);
            canvas.drawLine(centerX - offset, centerY - half, centerX - offset, centerY + half, mLinePaint);
            canvas.drawLine(centerX + offset, centerY - half, centerX + offset, centerY + half, mLinePaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mText, centerX, centerY - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
