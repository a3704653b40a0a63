/*
 * Animates a FilterButton from the position of a NestedScrollView sibling. The first callback
 * records the dependency's top and the button's left. Each callback then turns the dependency's
 * rise over a 162 dp range into a fraction clamped to 0..1, which drives translation, border alpha
 * and text size.
 */
package com.zalvotia.kidbook.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.view.widget.FilterButton;

public class FilterButtonBehaviorScroll extends CoordinatorLayout.Behavior<FilterButton> {

    private Context mContext;
    private float minTop;
    private float maxTop;
    private float dp;
    private float maxLeft;
    private float minLeft;

    public FilterButtonBehaviorScroll(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FilterButton child, View dependency) {
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FilterButton child, View dependency) {
        if (dp == 0) {
            dp = mContext.getResources().getDisplayMetrics().density;
            maxTop = dependency.getTop();
            minTop = maxTop-162*dp;
            minLeft = child.getLeft();
            maxLeft = (dependency.getWidth() - child.getWidth()) / 2;
        }
        float top = dependency.getTop();
        // With dp 3 the range is 486 px, so a rise of 243 px gives alpha 0.5. That yields
        // translation Y of -46.5 px, border alpha 0.5 and text size 13.5.
        float alpha = (maxTop - top) / (maxTop - minTop);
        LogManager.d(getClass().getSimpleName(), "alpha   :" + alpha);
        // Clamping keeps every derived value inside its end states when the view moves below its
        // first top or past the 162 dp range.
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 1) {
            alpha = 1;
        }
        child.setTranslationX((maxLeft-minLeft)* alpha*0.7f);
        LogManager.d(getClass().getSimpleName(), "alpha*28f*-1f   :" + alpha * 28f * -1f);
        // The vertical shift is capped at 31 dp upward, reached when alpha is 1, rather than
        // following the dependency.
        child.setTranslationY(alpha * -1f * 31 * dp);
        child.setBorderAlpha(1 - alpha);
        child.setFilterTextSize(12+3 * alpha);
        return true;
    }

}
