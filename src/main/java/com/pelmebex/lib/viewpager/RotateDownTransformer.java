/*
 * Tilts each page in its own plane about its bottom-centre point, and turns paging on.
 */
package com.pelmebex.lib.viewpager;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        // Both negative factors cancel, giving 18.75 degrees per page: position 1 gives -15 * 1 *
        // -1.25 = 18.75, and position -0.5 gives -9.375.
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
