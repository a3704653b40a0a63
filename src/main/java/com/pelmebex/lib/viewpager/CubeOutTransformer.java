/*
 * Rotates each page about a vertical edge, the right edge for negative positions and the left
 * otherwise, by 90 degrees per page of offset.
 */
package com.pelmebex.lib.viewpager;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }
}
