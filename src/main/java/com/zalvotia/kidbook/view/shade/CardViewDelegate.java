package com.zalvotia.kidbook.view.shade;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Access to the hosting card view's background, padding flags, shadow padding and minimum size.
 */
interface CardViewDelegate {
    Drawable getCardBackground();

    void setCardBackground(Drawable drawable);

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setShadowPadding(int i, int i2, int i3, int i4);

    void setMinWidthHeightInternal(int i, int i2);

    View getCardView();
}
