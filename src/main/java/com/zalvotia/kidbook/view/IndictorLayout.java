/*
 * Row of page indicator dots. postIndex grows or trims the row to one inflated child per item,
 * marks the child at the current index as selected, and hides the row when the size is zero or
 * less. Tapping a dot reports its child position to the listener. mIndex and mSize remember the
 * last applied pair, so a repeated call with the same pair does nothing.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvotia.kidbook.R;

public class IndictorLayout extends LinearLayout implements View.OnClickListener {
    private int mIndex;
    private int mSize;
    private OnIndictorClickListener mListener;
    public IndictorLayout(Context context) {
        this(context, null);
    }

    public IndictorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndictorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnIndictorClickListener(OnIndictorClickListener listener){
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null && v != null){
            mListener.onIndictorClicked(indexOfChild(v));
        }
    }

    public void postIndex(int index, int size){
        // Ignores an index outside [0, size) while the list is non-empty, e.g. index 3 with size 3.
        if (index < 0 || (size > 0 && size <= index)){
            return;
        }
        // Both fields start at 0, so a first call of postIndex(0, 0) is skipped and leaves the
        // visibility as it was.
        if (mIndex != index || mSize != size) {
            mIndex = index;
            mSize = size;
            if (size <= 0){
                setVisibility(GONE);
                return;
            }
            int childCount = getChildCount();
            // Example: with 5 children and a size of 3, this removes 2 views starting at position
            // 3, which leaves positions 0 to 2.
            if (childCount > size){
                removeViews(size, childCount - size);
            }
            childCount = getChildCount();
            for (int i = 0; i < size; i++){
                View item = null;
                if (i >= childCount){
                    item = inflate(getContext(), R.layout.indictor, null);
                    item.setOnClickListener(this);
                    addView(item);
                } else {
                    item = getChildAt(i);
                }
                if (item != null) item.setSelected(index == i);
            }
            setVisibility(VISIBLE);
        }
    }

    public interface OnIndictorClickListener{
        void onIndictorClicked(int index);
    }
}
