/*
 * Creates a VipSelectionFragment_ViewBinding for the target, so ButterKnife can bind its views and
 * click handlers from the given source.
 */
package com.zalvotia.kidbook.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VipSelectionFragment_ViewBinder implements ViewBinder<VipSelectionFragment> {
    @Override
    public Unbinder bind(Finder finder, VipSelectionFragment target, Object source) { return new VipSelectionFragment_ViewBinding<>(target, finder, source); }
}
