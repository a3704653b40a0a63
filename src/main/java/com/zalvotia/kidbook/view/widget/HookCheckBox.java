/*
 * Self-drawn round check box: unchecked it shows an outlined circle, and checked it shows a filled
 * circle with a white hook. The view is its own click listener. Each tap flips isCheck, redraws,
 * and then reports the new value. No setter changes the state, so the box starts unchecked.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round check box drawn with a hook; a tap toggles it and reports the new state.
 */
public class HookCheckBox extends View implements View.OnClickListener {

    private boolean isCheck;
    private OnCheckChangeListener onCheckChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hookPath = new Path();

    public HookCheckBox(Context context) {
        this(context, null);
    }

    public HookCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Setting another OnClickListener on this view replaces this one and stops the toggling.
        setOnClickListener(this);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener is called, so the listener receives the new value.
        isCheck = !isCheck;
        invalidate();
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCheckChange(isCheck);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is a twelfth of the smaller side, at least 2px. The radius leaves one stroke
        // of margin so the ring is not cut at the edges. A 48px view gives a stroke of 4 and a
        // radius of 20.
        float stroke = Math.max(2f, size / 12f);
        float radius = size / 2f - stroke;
        paint.setStrokeWidth(stroke);
        if (isCheck) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#FA9A3A"));
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            hookPath.reset();
            // The hook points are fractions of the radius, so the mark scales with the view: a
            // left point, a low middle point, then up to the right.
            hookPath.moveTo(cx - radius * 0.5f, cy);
            hookPath.lineTo(cx - radius * 0.1f, cy + radius * 0.4f);
            hookPath.lineTo(cx + radius * 0.55f, cy - radius * 0.35f);
            canvas.drawPath(hookPath, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#D7D7D7"));
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    public interface OnCheckChangeListener {
        void onCheckChange(boolean checked);
    }
}
