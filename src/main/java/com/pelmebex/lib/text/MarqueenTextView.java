/*
 * A single-line TextView whose marquee scrolling is switched on and off with enableMarqueen. While
 * it is enabled, isFocused reports true, so the TextView scrolls without real focus.
 */
package com.pelmebex.lib.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueenTextView extends TextView
{
    public MarqueenTextView(Context context){
        this(context,null);
    }

    public MarqueenTextView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public MarqueenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();

    }

    /**
     * 设置开启跑马灯.默认末尾行将使用跑马灯(无限循环)
     * @param enable 是否开启
     * @return 状态是否改变
     */
    public boolean enableMarqueen( boolean enable){
        if(mMarqueenEnable != enable){
            mMarqueenEnable = enable;
            if( enable){
                // A limit of -1 makes the marquee repeat without end.
                setMarqueeRepeatLimit(-1);
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            else{
                setMarqueeRepeatLimit(0);
                // When disabled, the text falls back to an ellipsis at the end.
                setEllipsize(TextUtils.TruncateAt.END);
            }
            postInvalidate();
            return true;
        }
        return false;
    }

    private boolean mMarqueenEnable;
    @Override
    public boolean isFocused() {
        // When enabled, the TextView treats the view as focused, which lets it keep the marquee
        // running.
        return mMarqueenEnable ? true: super.isFocused();
    }


}
