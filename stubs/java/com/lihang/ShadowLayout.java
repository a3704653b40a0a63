/* Stand-in for ShadowLayout (com.lihang, not served by any registry here): only the members this app calls. */
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a rounded background in the layout colour with a soft shadow around it;
 * the children sit inside the shadow margin. The layout colour is the colour of the layout's
 * android:background (a colour, or a selector of colours that follows this view's state) until
 * setLayoutBackground is called.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float shadowLimit;
    private final float cornerRadius;
    private int layoutBackground = Color.WHITE;
    private int shadowColor = 0x2A333333;
    private Drawable layoutDrawable;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        shadowLimit = 5 * density;
        cornerRadius = 8 * density;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int pad = (int) shadowLimit;
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad, getPaddingBottom() + pad);
        layoutDrawable = getBackground();
        setBackground(null);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (layoutDrawable != null && layoutDrawable.setState(getDrawableState())) {
            invalidate();
        }
    }

    public void setLayoutBackground(int color) {
        layoutBackground = color;
        layoutDrawable = null;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(shadowLimit, shadowLimit, getWidth() - shadowLimit, getHeight() - shadowLimit);
        Drawable current = layoutDrawable == null ? null : layoutDrawable.getCurrent();
        paint.setColor(current instanceof ColorDrawable ? ((ColorDrawable) current).getColor() : layoutBackground);
        paint.setShadowLayer(shadowLimit * 0.8f, 0, 0, shadowColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
    }
}
