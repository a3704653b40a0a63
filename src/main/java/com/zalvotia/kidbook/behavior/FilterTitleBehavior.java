/*
 * Fades a view as a SmartRefreshLayout sibling moves up. The view is fully opaque at the
 * dependency's first recorded top and fully transparent 42 dp higher.
 */
package com.zalvotia.kidbook.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FilterTitleBehavior extends CoordinatorLayout.Behavior<View> {

    private Context mContext;
    private float minTop;
    private float maxTop;
    private float dp;

    public FilterTitleBehavior(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof SmartRefreshLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // A dp of 0 means the anchors are unset, so they are captured once, from the first
        // callback.
        if (dp == 0) {
            dp = mContext.getResources().getDisplayMetrics().density;
            maxTop = dependency.getTop();
            minTop = maxTop-42*dp;
        }
        int top = dependency.getTop();
        // The value is not clamped. With dp 2, a top 21 px above maxTop gives 0.75; a top below
        // maxTop gives more than 1, and a rise beyond 42 dp gives a negative value.
        float alpha =1.0f- (maxTop - top) / (maxTop - minTop);
        child.setAlpha(alpha);
        return true;
    }

}
