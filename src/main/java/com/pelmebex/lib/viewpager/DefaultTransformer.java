package com.pelmebex.lib.viewpager;

import android.view.View;

/**
 * Plain sliding pages: no effect beyond the pager's own movement.
 */
public class DefaultTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
