/*
 * LinearLayout that, when built with attributes, reads a drawable and a text from the SimpleView
 * styleable set at indexes 2 and 3, then releases the array. The four-argument constructor reads
 * no attributes.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalvotia.kidbook.R;

public class DeviceItem extends LinearLayout
{

    public DeviceItem(Context context)
    {
        this(context, null);
    }

    public DeviceItem(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DeviceItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SimpleView);
        Drawable drawable = attributes.getDrawable(2);
        CharSequence text = attributes.getText(3);
        // Returns the TypedArray to the framework, so it must not be read after this call.
        attributes.recycle();
    }

    public DeviceItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
