/*
 * Moves and restyles a FilterButton as a SmartRefreshLayout sibling moves. The first callback
 * records the dependency's top and the button's left as anchors. Each later callback maps how far
 * the dependency has risen to a fraction, which drives the button's translation, border alpha and
 * text size.
 */
package com.zalvotia.kidbook.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.zalvotia.kidbook.view.widget.FilterButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FilterButtonBehavior extends CoordinatorLayout.Behavior<FilterButton> {

    private Context mContext;
    private float minTop;
    private float maxTop;
    private float dp;
    private float maxLeft;
    private float minLeft;

    public FilterButtonBehavior(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FilterButton child, View dependency) {
        return dependency instanceof SmartRefreshLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FilterButton child, View dependency) {
        // A dp of 0 marks the anchors as not yet measured, so they are captured from the first
        // callback only.
        if (dp == 0) {
            dp = mContext.getResources().getDisplayMetrics().density;
            maxTop = dependency.getTop();
            minTop = maxTop-42*dp;
            minLeft = child.getLeft();
            maxLeft = (dependency.getWidth() - child.getWidth()) / 2;
        }
        float top = dependency.getTop();
        // With dp 2 the range is 84 px, so a top 42 px above maxTop gives 0.5. That yields border
        // alpha 0.5 and text size 13.5. The fraction is not clamped.
        float percent = (maxTop - top) / (maxTop - minTop);
        child.setTranslationX((maxLeft-minLeft)* percent*0.7f);
        // The button follows the dependency's vertical movement one for one.
        child.setTranslationY((top-maxTop)*1);
        child.setBorderAlpha(1-percent);
        child.setFilterTextSize(12+3 * percent);
        return true;
    }

}
