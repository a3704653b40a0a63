/*
 * An image view whose height is computed from its measured width and a width-to-height ratio read
 * from layout attributes, defaulting to 1 for a square content area.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zalvotia.kidbook.R;

/**
 * <p>description: 按宽高比确定高度的ImageView</p>
 */
public class RatioImageView extends AppCompatImageView {

    private float ritio = 1f;

    public RatioImageView(Context context){
        super(context);
        initRatio(context, null);

    }

    public RatioImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        initRatio(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        initRatio(context, attrs);
    }

    private void initRatio(Context context, AttributeSet attrs){
        if (attrs != null){

            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
            // Reads the first attribute of the RatioLayout styleable; when it is absent the
            // default of 1 stays.
            this.ritio= array.getFloat(0,this.ritio);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 获取模式
        int widthModel  = MeasureSpec.getMode(widthMeasureSpec);
        // 执行父类的onMeasure方法。
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height is recalculated only when the parent fixes the width; otherwise the size from
        // super.onMeasure is kept. Padding is removed before dividing and added back after, and
        // adding 0.5 before the cast rounds to nearest: width 300 with padding 10 on every side
        // and ratio 2 gives 280 / 2 = 140, 140.5 truncates to 140, plus 20 gives 160.
        if (widthModel == MeasureSpec.EXACTLY){
            int width = this.getMeasuredWidth();
            //重置高度
            int newW = width -this.getPaddingLeft()-this.getPaddingRight();
            int newH = (int) (newW/this.ritio + 0.5f) + this.getPaddingBottom() + this.getPaddingTop();
            this.setMeasuredDimension(width,newH);
        }
    }
}
