/*
 * Holds a max and a progress and redraws on each change. onDraw sizes the ring from the smaller
 * side of the view, draws the full grey circle, then the amber arc for progress / max.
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
 * Round progress: a grey ring with the progress drawn over it as an arc from the top, clockwise.
 */
public class CircleProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Zero or negative values become 1, so onDraw never divides by zero.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..max against the current max, so set max first when changing both.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is a twelfth of the smaller side, at least 4 px: 120 by 120 px gives 10, 36 px
        // gives 4.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 12f);
        // Insetting the oval by half the stroke keeps the whole line inside the view: 5 to 115 for
        // 120 px at stroke 10.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FFB300"));
        // -90 degrees is twelve o'clock; progress 25 of 100 sweeps 90 degrees to three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
