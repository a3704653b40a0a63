/*
 * Flow layout: children are placed left to right with a 6dp gap and wrap to a new row when the
 * next child would pass the right padding edge. onMeasure runs the same row-breaking walk as
 * onLayout to find the total height and the widest row. Both skip GONE children, and the two walks
 * must stay in step or the placed rows will not match the measured height. Children added without
 * params get wrap_content.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when a child does not fit.
 */
public class WarpLinearLayout extends ViewGroup {
    private final int mSpacing;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit nothing ever wraps, so every child lands on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 test keeps at least one child on each row, even a child wider than the
            // content area.
            if (x > 0 && x + w > contentWidth) {
                height += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            // x is the next child's left edge and includes a trailing gap; widest removes that gap
            // again. For children 100 and 80 wide with a 6px gap, x is 192 after both and widest
            // is 186.
            x += w + mSpacing;
            widest = Math.max(widest, x - mSpacing);
            rowHeight = Math.max(rowHeight, h);
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the given width; otherwise the width shrinks to the widest row plus
        // padding, capped by the limit.
        int width = widthMode == MeasureSpec.EXACTLY ? maxWidth : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, but here x counts from the left padding instead of from
            // 0.
            if (x > getPaddingLeft() && x + w > contentRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
