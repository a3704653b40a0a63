/*
 * Fades a view in as the sibling with id ns_pbook rises. The view starts transparent at that
 * sibling's first recorded top and becomes opaque after a 162 dp rise.
 */
package com.zalvotia.kidbook.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.zalvotia.kidbook.R;

public class PbookTitleSecondBehavior extends CoordinatorLayout.Behavior<View> {

    private Context mContext;
    private float minTop;
    private float maxTop;
    private float dp;

    public PbookTitleSecondBehavior(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == R.id.ns_pbook;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // A dp of 0 marks the state as unmeasured, so the first callback fixes maxTop and minTop
        // for all later callbacks.
        if (dp == 0) {
            dp = mContext.getResources().getDisplayMetrics().density;
            maxTop = dependency.getTop();
            minTop = maxTop-162*dp;
        }
        int top = dependency.getTop();
        // With dp 2, a rise of 162 px out of 324 gives alpha 0.5. Below maxTop the value turns
        // negative, because only the upper bound is capped.
        float alpha = (maxTop - top) / (maxTop - minTop);
        if (alpha > 1) {
            alpha = 1;
        }
        child.setAlpha(alpha);
        return true;
    }

}
