package com.pelmebex.lib.viewpager;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    /**
     * Worked example: position 0.5 gives rotationY -45, and position -1 gives 90, so pages on
     * either side fold opposite ways.
     */
    @Override
    protected void onTransform(View view, float position) {


        /*
        Setting the pivot point of the view to either the left or the right border, depending on the
        scrolling direction.
         */
        view.setPivotX(position > 0f ? 0f : view.getWidth());
        view.setPivotY(0);

        /*
        Rotation here depends on the position of the Panels, so I need some kind of relation between
        position and rotation.
        The 90f is the max angle (in degrees). So from Panel 1 to Panel 2, the rotation interpolates
        from 0 to 90 on Panel 1 and from -90 to 0 on Panel 2
         */
        view.setRotationY(-90f * position);
    }
}
