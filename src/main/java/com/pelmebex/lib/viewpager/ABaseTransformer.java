package com.pelmebex.lib.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: resets the page's transform before each {@link #onTransform}.
 * Unless {@link #isPagingEnabled()} is true the pager's own sliding is cancelled, so the page
 * stays in place and only the subclass effect moves it. Pages fully off screen are hidden.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onPreTransform(page, position);
        onTransform(page, position);
    }

    protected boolean isPagingEnabled() {
        return false;
    }

    protected void onPreTransform(View page, float position) {
        final float width = page.getWidth();

        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}
