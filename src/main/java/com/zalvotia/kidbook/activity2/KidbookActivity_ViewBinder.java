/*
 * Butter Knife binder factory for KidbookActivity. bind creates a KidbookActivity_ViewBinding that
 * fills the activity's view fields from source.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KidbookActivity_ViewBinder implements ViewBinder<KidbookActivity> {
    @Override
    public Unbinder bind(Finder finder, KidbookActivity target, Object source) {
        return new KidbookActivity_ViewBinding<>(target, finder, source);
    }
}
