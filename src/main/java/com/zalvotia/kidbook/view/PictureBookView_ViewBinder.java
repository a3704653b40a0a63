/*
 * Implements ButterKnife's ViewBinder by creating a PictureBookView_ViewBinding for each bind
 * call.
 */
package com.zalvotia.kidbook.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureBookView_ViewBinder implements ViewBinder<PictureBookView> {
    @Override public Unbinder bind(Finder finder, PictureBookView target, Object source) {
        return new PictureBookView_ViewBinding<>(target, finder, source);
    }
}
