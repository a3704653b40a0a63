/*
 * Filter button that inflates a layout of two labels, an arrow and a border view into itself. It
 * takes a border flag and a text size from XML attributes and applies the selected state to all
 * four children at once.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

/**
 * desc: 用于筛选条件的按钮
 */
public class FilterButton extends LinearLayout {
    /**
     * Protected so subclasses can fill the two labels.
     */
    protected TextView tv_book, tv_age;

    private ImageView iv_arrows;
    private View v_border;
    private float textSize;
    private boolean haveBorder;

    public FilterButton(Context context) {
        this(context, null);
    }

    public FilterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.english_filter_button, this);

        // The attributes are read by index, so index 0 must be the border flag (default true) and
        // index 1 the text size (default 12) in the FilterButton styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FilterButton);
        haveBorder=typedArray.getBoolean(0, true);
        textSize=typedArray.getDimension(1, 12.0F);
        typedArray.recycle();

        tv_book=(TextView)findViewById(R.id.tv_book);
        tv_age=(TextView)findViewById(R.id.tv_age);
        iv_arrows=(ImageView)findViewById(R.id.iv_arrows);
        v_border=findViewById(R.id.v_border);
        // getDimension returns pixels and Paint.setTextSize takes pixels, while setFilterTextSize
        // goes through TextView.setTextSize, which uses sp.
        tv_book.getPaint().setTextSize(textSize);
        tv_age.getPaint().setTextSize(textSize);
        // Without a border, a colour resource replaces the selector background.
        if (haveBorder) {
            setBackgroundResource(R.drawable.selector_english_filter);
        }else {
            setBackgroundResource(R.color.transition);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Passes the same state to the labels, arrow and border so their selectors change
        // together.
        super.setSelected(selected);
        tv_book.setSelected(selected);
        tv_age.setSelected(selected);
        iv_arrows.setSelected(selected);
        v_border.setSelected(selected);
    }

    /**
     * Changes only the border view's alpha, not the whole button.
     */
    public void setBorderAlpha(float parseFloat) {
        v_border.setAlpha(parseFloat);
    }

    public void setFilterTextSize(float size) {
        tv_book.setTextSize(size);
        tv_age.setTextSize(size);
    }
}
