/*
 * Scales and tilts each ViewPager page by its offset from the centre. Pages shrink toward 85% size
 * and turn about the Y axis by 20 degrees per page of offset, with left pages turning one way and
 * pages at or right of centre the other.
 */
package com.zalvotia.kidbook.view.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Scale floors at MIN_SCALE, so position 0.1 gives 0.9 but 0.5 gives 0.85; at 0.5 the
        // rotation is 10 degrees.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float rotation = 20 * Math.abs(position);
        if (position < -1) {
            // Pages far off to the left are left untouched
        } else if (position < 0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(rotation);
        } else if (position >= 0 && position < 1) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(-rotation);
        } else if (position >= 1) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(-rotation);
        }
    }
}
