/*
 * Tilts each page in its own plane about its top-centre point by -15 degrees per page of offset,
 * and turns paging on.
 */
package com.pelmebex.lib.viewpager;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        // For example, position 1 gives -15 degrees and position -0.5 gives 7.5.
        final float rotation = ROT_MOD * position;

        view.setPivotX(width * 0.5f);
        view.setPivotY(0f);
        view.setTranslationX(0f);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
