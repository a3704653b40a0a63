/*
 * Fades a view out as a NestedScrollView sibling rises. The view is opaque at the dependency's
 * first recorded top and transparent 162 dp higher.
 */
package com.zalvotia.kidbook.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class FilterTitleBehaviorScroll extends CoordinatorLayout.Behavior<View> {

    private Context mContext;
    private float minTop;
    private float maxTop;
    private float dp;

    public FilterTitleBehaviorScroll(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dp == 0) {
            dp = mContext.getResources().getDisplayMetrics().density;
            maxTop = dependency.getTop();
            minTop = maxTop-162*dp;
        }
        int top = dependency.getTop();
        // With dp 2 the range is 324 px, so a rise of 81 px gives 0.25 and the view's alpha
        // becomes 0.75.
        float alpha = (maxTop - top) / (maxTop - minTop);
        // Only the upper end is capped. If the dependency drops below maxTop, the ratio goes
        // negative and 1 - alpha exceeds 1.
        if (alpha > 1) {
            alpha = 1;
        }
        child.setAlpha(1.0f - alpha);
        return true;
    }

}
