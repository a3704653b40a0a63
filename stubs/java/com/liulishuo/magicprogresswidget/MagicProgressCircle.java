/* Stand-in for MagicProgressWidget (com.liulishuo, not served by any registry here): only the members this app calls. */
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, from 12 o'clock clockwise, covers {@code percent} (0..1) and shades from the
 * start colour to the end colour.
 */
public class MagicProgressCircle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float strokeWidth;
    private int startColor = 0xFFFF8A2C;
    private int endColor = 0xFFFFC06B;
    private int defaultColor = 0xFFE3E3E3;
    private float percent;

    public MagicProgressCircle(Context context) {
        this(context, null);
    }

    /**
     * The attribute set is passed only to View, and the stroke is fixed at 6 dp. The library reads
     * its mpc_ attributes, such as stroke width and colours, from XML.
     */
    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 6 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        rect.set(half, half, size - half, size - half);
        rect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        paint.setShader(null);
        paint.setColor(defaultColor);
        canvas.drawArc(rect, 0, 360, false, paint);
        if (percent > 0) {
            SweepGradient shader = new SweepGradient(rect.centerX(), rect.centerY(),
                    new int[]{startColor, endColor}, new float[]{0, percent});
            canvas.save();
            canvas.rotate(-90, rect.centerX(), rect.centerY());
            paint.setShader(shader);
            canvas.drawArc(rect, 0, 360 * percent, false, paint);
            canvas.restore();
        }
    }
}
