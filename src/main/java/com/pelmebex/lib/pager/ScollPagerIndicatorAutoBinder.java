/*
 * Finds the pager for an indicator view by searching outward from the indicator. Each ancestor is
 * checked, then the subtrees of its other children, before the search moves up a level. The first
 * pager found is bound to the indicator in both directions. The search stops at the first parent
 * that is not a ViewGroup.
 */
package com.pelmebex.lib.pager;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Binds an indicator view to the nearest {@link IScrollPager} in its layout: the siblings'
 * subtrees are searched first, then those of each ancestor in turn.
 */
public class ScollPagerIndicatorAutoBinder {

    /**
     * Returns false when the view is no indicator or no pager was found.
     */
    public boolean bindScrollPagerWithIndicator(View indicatorView) {
        if (!(indicatorView instanceof IScrollPagerIndicator)) {
            return false;
        }
        final IScrollPager pager = findScrollPager(indicatorView);
        if (pager == null) {
            return false;
        }
        final IScrollPagerIndicator indicator = (IScrollPagerIndicator) indicatorView;
        // The binding goes both ways: the indicator gets the pager, and the pager gets the
        // indicator.
        indicator.bindScrollPagerCallback(pager);
        pager.bindScrollIndicator(indicator);
        return true;
    }

    private IScrollPager findScrollPager(View indicatorView) {
        // skip is the subtree already searched: first the indicator itself, then the group just
        // finished. The next ancestor's children can then be scanned without searching that
        // subtree twice.
        View skip = indicatorView;
        ViewParent parent = indicatorView.getParent();
        while (parent instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) parent;
            // An ancestor that is itself a pager wins before any of its other children are
            // searched.
            if (group instanceof IScrollPager) {
                return (IScrollPager) group;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                final View child = group.getChildAt(i);
                if (child != skip) {
                    final IScrollPager found = findInTree(child);
                    if (found != null) {
                        return found;
                    }
                }
            }
            skip = group;
            parent = group.getParent();
        }
        return null;
    }

    /**
     * Searches depth-first in child order and returns the first pager found, checking the view
     * itself before its children.
     */
    private IScrollPager findInTree(View view) {
        if (view instanceof IScrollPager) {
            return (IScrollPager) view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final IScrollPager found = findInTree(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
