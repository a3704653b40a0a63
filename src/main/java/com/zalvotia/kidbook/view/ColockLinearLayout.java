/*
 * Builds a horizontal row of six TextViews, each inflated from the colock layout once during
 * construction. Drawing is delegated to the normal LinearLayout pass.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

public class ColockLinearLayout extends LinearLayout
{

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColockLinearLayout(Context context)
    {
        this(context, null);
    }

    public ColockLinearLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ColockLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Set after the super constructor reads the XML attributes, so any orientation given in
        // XML is overridden.
        setOrientation(HORIZONTAL);

        // One wrap-content params object is shared by every addView call, so each child sizes
        // itself from its own content.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < 6; i++)
        {
            // Inflated with no parent, so the root view of the colock layout is what gets cast
            // here; it has to be a TextView or construction throws ClassCastException.
            TextView time = (TextView) View.inflate(context, R.layout.colock, null);
            addView(time, layoutParams);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
    }

}
