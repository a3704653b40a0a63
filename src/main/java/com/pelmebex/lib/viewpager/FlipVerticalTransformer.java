/*
 * Flips each page about its horizontal centre line by 180 degrees per page of offset, and hides it
 * once it turns past edge-on.
 */
package com.pelmebex.lib.viewpager;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        final float rotation = -180f * position;

        // For example, position 0.4 gives -72 degrees and stays visible, while 0.6 gives -108 and
        // is hidden.
        view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationX(rotation);
    }
}
