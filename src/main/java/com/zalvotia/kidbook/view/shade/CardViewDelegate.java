/*
 * Interface a card view implements so shadow-drawing code can read and replace its background,
 * check padding flags, set shadow padding and set a minimum size.
 */
package com.zalvotia.kidbook.view.shade;

import android.graphics.drawable.Drawable;
import android.view.View;

interface CardViewDelegate {
    Drawable getCardBackground();

    void setCardBackground(Drawable drawable);

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setShadowPadding(int left, int top, int right, int bottom);

    void setMinWidthHeightInternal(int width, int height);

    View getCardView();
}
