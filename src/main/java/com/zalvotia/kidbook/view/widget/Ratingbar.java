/*
 * Draws a row of five star outlines, each centred in an equal-width cell of the padded content
 * area, and fills the first `star` of them with one colour and the rest with another. setStar
 * clamps the count and calls invalidate so onDraw repaints; onMeasure asks for 14dp per star;
 * onDraw rebuilds the single shared Path for each star in turn.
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
 * <p>description: 五星评分显示, setStar设置点亮的星数</p>
 */
public class Ratingbar extends View {

    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int star;

    public Ratingbar(Context context) {
        this(context, null);
    }

    public Ratingbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Ratingbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Values outside 0..5 are clamped.
     */
    public void setStar(int star) {
        // Clamping keeps onDraw's `i < star` test meaningful: setStar(7) lights all five stars,
        // setStar(-2) lights none.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One 14dp square per star: at density 2.0 that is 28px, so the wanted size is 140px plus
        // horizontal padding by 28px plus vertical padding; resolveSize keeps an EXACTLY spec and
        // caps at an AT_MOST one.
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        int w = resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / STAR_COUNT;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Taking 0.45 of the smaller of cell width and content height keeps each star inside its
        // own cell with a small gap, even in a tall or narrow view.
        float r = Math.min(cell, height) * 0.45f;
        float cy = getPaddingTop() + height / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            // The one Path is reused, so it must be reset or each star would be joined to the
            // previous one's outline.
            path.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points 36° apart starting straight up (-π/2); even points sit on radius r
                // and odd ones on 0.4r, which gives the five-pointed outline, e.g. p=0 is (cx, cy
                // - r) and p=1 lies 0.4r out at -54°.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float len = p % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (len * Math.cos(angle));
                float y = cy + (float) (len * Math.sin(angle));
                if (p == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            // Stars with an index below the clamped count get the first colour, all others the
            // second.
            paint.setColor(i < star ? Color.parseColor("#D84315") : Color.parseColor("#D7D7D7"));
            canvas.drawPath(path, paint);
        }
    }
}
