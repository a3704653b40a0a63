/*
 * Forces the height to match the measured width, and draws a translucent rounded outline along the
 * view's drawing rectangle over its children's area.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalvotia.kidbook.R;

// Square layout (height equals width) with a rounded stroke border
public class EmpiricalValueCardLayout extends RelativeLayout {

    private final Paint mPaint;
    private final Path mPath;
    private final Rect mRect;
    private final RectF mRectF;

    public EmpiricalValueCardLayout(Context context) {
        this(context, null);
    }

    public EmpiricalValueCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmpiricalValueCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
        mRect = new Rect();
        mRectF = new RectF();
        // A ViewGroup skips onDraw by default, so without this the border would never be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The width spec is reused as an EXACTLY height spec, so a 300 px width also measures 300
        // px tall, whatever height the parent offered.
        super.onMeasure(widthSpec, widthSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        getDrawingRect(mRect);
        mRectF.set(mRect.left, mRect.top, mRect.right, mRect.bottom);
        // The corners use a 20 px radius. A 10 px stroke is centred on the path, so about half of
        // it lies outside the drawing rectangle.
        mPath.addRoundRect(mRectF, 20, 20, Path.Direction.CW);

        mPaint.setColor(getResources().getColor(R.color.normalContent));
        // setColor also resets the alpha, so the alpha of 100 out of 255 must be set after it.
        mPaint.setAlpha(100);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10);
        canvas.drawPath(mPath, mPaint);
    }
}
