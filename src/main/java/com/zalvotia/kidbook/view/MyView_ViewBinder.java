/*
 * Lets ButterKnife bind MyView: bind creates a MyView_ViewBinding from the target, finder and
 * source it is given.
 */
package com.zalvotia.kidbook.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyView_ViewBinder implements ViewBinder<MyView> {
    @Override
    public Unbinder bind(Finder finder, MyView target, Object source) {
        return new MyView_ViewBinding<>(target, finder, source);
    }
}
