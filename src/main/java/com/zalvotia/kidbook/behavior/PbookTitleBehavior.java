/*
 * Fades a view out as the sibling with id ns_pbook rises. The view is opaque at that sibling's
 * first recorded top and transparent once it has moved up 162 dp.
 */
package com.zalvotia.kidbook.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.zalvotia.kidbook.R;

public class PbookTitleBehavior extends CoordinatorLayout.Behavior<View> {

    private Context mContext;
    private float minTop;
    private float maxTop;
    private float dp;

    public PbookTitleBehavior(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Matching by id rather than by type ties this behavior to a layout that contains that
        // exact view id.
        return dependency.getId() == R.id.ns_pbook;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dp == 0) {
            dp = mContext.getResources().getDisplayMetrics().density;
            maxTop = dependency.getTop();
            minTop = maxTop-162*dp;
        }
        int top = dependency.getTop();
        // With dp 3 the range is 486 px, so a rise of 243 px gives 0.5 and the view is half
        // transparent. Only values above 1 are capped.
        float alpha = (maxTop - top) / (maxTop - minTop);
        if (alpha > 1) {
            alpha = 1;
        }
        child.setAlpha(1.0f - alpha);
        return true;
    }

}
