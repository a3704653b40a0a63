/*
 * Relative-layout menu row that paints a horizontal divider along its bottom edge. The constructor
 * reads the divider color and height from the Menu styled attributes. Each setter stores a changed
 * value, requests a redraw and reports whether anything changed.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalvotia.kidbook.R;

public class KidbookMenuItemLayout extends RelativeLayout {

    private int mDividerColor;
    private int mDividerHeight;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KidbookMenuItemLayout(Context context) {
        this(context, null);
    }

    public KidbookMenuItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookMenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default, so this call is needed for the divider to be painted.
        setWillNotDraw(false);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Menu, defStyleAttr, 0);
        // index 0: divider color, index 1: divider height
        setDividerColor(ta.getColor(0, getResources().getColor(R.color.dividerColor)));
        // mDividerHeight is still 0 here, so without the attribute the height stays 0 and no
        // divider is drawn.
        setDividerHeight((int) ta.getDimension(1, mDividerHeight));
        ta.recycle();
    }

    public boolean setDividerColor(int color) {
        if (mDividerColor != color) {
            mDividerColor = color;
            postInvalidate();
            return true;
        }
        return false;
    }

    public boolean setDividerHeight(int height) {
        if (mDividerHeight != height) {
            mDividerHeight = height;
            postInvalidate();
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDividerHeight > 0) {
            mPaint.setColor(mDividerColor);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(mDividerHeight);
            int bottom = getHeight();
            // The stroke is centered on its y coordinate, so drawing half a height above the
            // bottom keeps the whole band inside the view. For example, a height of 4 on a
            // 100-pixel view draws at 98 and covers 96 to 100.
            canvas.drawLine(0, bottom - mDividerHeight / 2f, getWidth(), bottom - mDividerHeight / 2f, mPaint);
        }
    }
}
