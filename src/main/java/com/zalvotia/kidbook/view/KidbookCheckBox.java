/*
 * Switch-style checkbox drawn from a single state-list drawable. mChecked is set by setChecked and
 * toggled by a click-hold, and onDraw uses it to choose the drawable's checked or active state.
 * onMeasure sizes the view from the smaller offered dimension and stretches the drawable over the
 * measured area.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.clickholder.ClickHoldView;
import com.zalvotia.kidbook.R;

public class KidbookCheckBox extends ClickHoldView implements ClickHoldAttacher.OnClickHoldedListener {
    private Drawable mDrawable;
    private boolean mChecked = false;

    public KidbookCheckBox(Context context) {
        this(context, null);
    }

    public KidbookCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDrawable = context.getResources().getDrawable(R.drawable.selector_switch);
    }

    public boolean setChecked(final boolean checked){
        if (checked != mChecked){
            mChecked = checked;
            postInvalidate();
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measuedrWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: an offered size of 200 by 100 gives a center of 50 and a wanted size of 75 by
        // 50. resolveSize then lets each measure spec cap or override that size.
        final int center = (int) (Math.min(measuedrWidth, measuredHeight) / 2f);
        final int width = (int) (center * 1.5f);
        final int height = center;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        mDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable!=null){
            mDrawable.setState(mChecked ? new int[]{android.R.attr.state_checked} : new int[]{android.R.attr.state_active});
            mDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onClickHolded(View view, String viewTag) {
        // Flips the state directly and invalidates on the calling thread, then returns false to
        // the click-hold caller.
        mChecked = !mChecked;
        invalidate();
        return false;
    }
}
