/*
 * A title bar that finds its back icon, right icon and title text among its inflated children once
 * inflation ends, then lets callers show or hide them and set text, colours, icons and a
 * right-side click listener. The three child fields stay null until onFinishInflate runs, and stay
 * null if the layout lacks that id, so every setter quietly does nothing when its child is
 * missing. Tapping the back icon asks the hosting Activity to handle a back press.
 */
package com.zalvotia.kidbook.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

/**
 * 自定义标题栏
 */
public class TitleActionBar extends LinearLayout implements View.OnClickListener {
    /**
     * These public child references are filled only by initViews, so code that reads them directly
     * must run after inflation and still allow for null.
     */
    public ImageView ivBack;
    public ImageView ivRight;
    public TextView tvTitle;

    public TitleActionBar(Context context) {
        this(context, null);
    }

    public TitleActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitleActionBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void displayBack(boolean visible){
        if (ivBack==null)return;
        // INVISIBLE, not GONE, keeps the icon's space in the layout, so the title does not shift
        // when the back icon is hidden.
        ivBack.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    public void displayRight(boolean visible){
        if (ivRight==null)return;
        ivRight.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    public void displayTitle(boolean visible) {
        if (tvTitle == null) return;
        tvTitle.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTitleText(String text) {
        if (tvTitle == null) return;
        tvTitle.setText(text);
    }

    /**
     * Dark mode pairs white text with the light icon drawables, and light mode pairs black text
     * with the dark ones. This overwrites any earlier setTitleColor, setLeftIcon or setRightIcon
     * call, so whichever call comes last wins.
     */
    public void setDisplayMode(boolean isDarkMode){
        if (isDarkMode) {//夜间模式
            if (tvTitle!=null) tvTitle.setTextColor(Color.WHITE);
            if (ivBack!=null) ivBack.setImageResource(R.drawable.back_light);
            if (ivRight!=null) ivRight.setImageResource(R.mipmap.ic_share_light);
        } else {//白天模式
            if (tvTitle!=null) tvTitle.setTextColor(Color.BLACK);
            if (ivBack!=null) ivBack.setImageResource(R.drawable.back_dark);
            if (ivRight!=null) ivRight.setImageResource(R.mipmap.ic_share_dark);
        }
    }

    public void setTitleColor(ColorStateList titleColor) {
        if (tvTitle!=null&&titleColor!=null) {
            tvTitle.setTextColor(titleColor);
        }
    }

    public void setLeftIcon(int resId) {
        if (ivBack!=null) {
            ivBack.setImageResource(resId);
        }
    }

    public void setRightIcon(int resId) {
        if (ivRight!=null) {
            ivRight.setImageResource(resId);
        }
    }

    public void setRightListener(OnClickListener rightListener) {
        if (ivRight!=null) {
            ivRight.setOnClickListener(rightListener);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        setListener();
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    protected void setListener() {
        // Only the back icon gets this class as its listener. The right icon has no click handling
        // until setRightListener is called.
        if (ivBack!=null) {
            ivBack.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // If the view's context is not itself an Activity, the tap does nothing.
        if (context instanceof Activity){
            ((Activity)context).onBackPressed();
        }
    }
}
