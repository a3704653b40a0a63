package com.pelmebex.lib.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ImageUtil {

    /**
     * State list of the given drawables: pressed, then focused, then normal. Null drawables are
     * left out.
     */
    public static Drawable packageSelector(Drawable normal, Drawable pressed, Drawable focused) {
        StateListDrawable selector = new StateListDrawable();
        if (pressed != null) {
            selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (focused != null) {
            selector.addState(new int[]{android.R.attr.state_focused}, focused);
        }
        if (normal != null) {
            selector.addState(new int[]{}, normal);
        }
        return selector;
    }
}
