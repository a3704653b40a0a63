/*
 * Builds one TextView per label string and lays them out in wrapping rows with a 10dp gap. Each
 * view's tag is its index, which maps it back to mLabels. setLabels rebuilds mViews and mLabels
 * together, so they stay aligned by index. Selection lives in each view's selected state. Taps and
 * setSelects change it and notify the listener, while setLabelSelect changes it without notifying.
 * onMeasure and onLayout use the same row-breaking rule.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Selectable labels laid out in rows that wrap. A click toggles a label and tells the listener.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    /**
     * Label texts by position; the data passed to the listener is the entry at the label's index.
     */
    private final List<String> mLabels = new ArrayList<>();
    private final List<TextView> mViews = new ArrayList<>();
    /**
     * Template background; each label gets its own copy from newBackground.
     */
    private Drawable mLabelBackground;
    /**
     * Width in pixels for every label. setLabels applies it only when it is above 0, and otherwise
     * leaves labels at their text width.
     */
    private int mTextWidth;
    private final int mSpace;
    private OnLabelSelectChangeListener mListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpace = dp(10);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Applies the width to the labels that exist now, and setLabels applies it to later ones;
     * requestLayout then reflows the rows.
     */
    public void setmTextWidth(int width) {
        mTextWidth = width;
        for (TextView v : mViews) {
            v.setWidth(width);
        }
        requestLayout();
    }

    public void setLabelBackgroundDrawable(Drawable drawable) {
        mLabelBackground = drawable;
        for (TextView v : mViews) {
            v.setBackground(newBackground());
        }
    }

    /**
     * Each label gets a fresh mutated drawable, because drawables built from one constant state
     * share that state. Without mutate, a state change on one label would show on the others. When
     * there is no usable template, a default background with 16dp rounded corners is built
     * instead.
     */
    private Drawable newBackground() {
        if (mLabelBackground != null && mLabelBackground.getConstantState() != null) {
            return mLabelBackground.getConstantState().newDrawable().mutate();
        }
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.parseColor("#F2F2F2"));
        d.setCornerRadius(dp(16));
        return d;
    }

    public void setLabels(List<String> labels) {
        // Everything is cleared first, so any earlier selection is lost and the new labels start
        // unselected.
        removeAllViews();
        mLabels.clear();
        mViews.clear();
        if (labels != null) {
            mLabels.addAll(labels);
        }
        for (int i = 0; i < mLabels.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(mLabels.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setPadding(dp(12), dp(7), dp(12), dp(7));
            if (mTextWidth > 0) {
                tv.setWidth(mTextWidth);
            }
            tv.setBackground(newBackground());
            // onClick reads this index tag to find the label's data and position.
            tv.setTag(i);
            tv.setOnClickListener(this);
            mViews.add(tv);
            addView(tv);
        }
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mListener = listener;
    }

    /**
     * Changes only the view; the listener is not called.
     */
    public void setLabelSelect(TextView label, boolean select) {
        if (label != null) {
            label.setSelected(select);
        }
    }

    /**
     * Positions not in the list are deselected, and a null list deselects everything. The listener
     * hears only about labels whose state actually changes. With 0 and 2 selected, setSelects([2,
     * 3]) reports 0 turned off and 3 turned on.
     */
    public void setSelects(List<Integer> positions) {
        for (int i = 0; i < mViews.size(); i++) {
            boolean select = positions != null && positions.contains(i);
            TextView tv = mViews.get(i);
            if (tv.isSelected() != select) {
                tv.setSelected(select);
                if (mListener != null) {
                    mListener.onLabelSelectChange(tv, mLabels.get(i), select, i);
                }
            }
        }
    }

    /**
     * Returns the texts of the selected labels in display order, or an empty list when none is
     * selected.
     */
    public List<String> getSelectLabelDatas() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mViews.size(); i++) {
            if (mViews.get(i).isSelected()) {
                list.add(mLabels.get(i));
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        int position = (Integer) tv.getTag();
        // The selection toggles before the listener is called, so the listener gets the new state.
        tv.setSelected(!tv.isSelected());
        if (mListener != null) {
            mListener.onLabelSelectChange(tv, mLabels.get(position), tv.isSelected(), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width limit is the spec size minus padding. The x > 0 test below keeps at least one
        // label on each row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            if (x > 0 && x + cw > maxWidth) {
                height += lineHeight + mSpace;
                x = 0;
                lineHeight = 0;
            }
            x += cw + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width is always the full spec width; only the height follows the rows. Three 100px
        // labels with a 10px gap in 250px of content make a row of two and a row of one.
        setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > 0 && x + cw > maxWidth) {
                y += lineHeight + mSpace;
                x = 0;
                lineHeight = 0;
            }
            // Left padding is added here because x counts from the content edge.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + cw, y + ch);
            x += cw + mSpace;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
