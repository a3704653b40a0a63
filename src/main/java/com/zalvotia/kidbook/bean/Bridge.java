/*
 * Serializable bag of public flags with defaults: hasTitle and hasLeft start true,
 * backgroundResource starts at -1, and isDark, hasRight and isLayer start false.
 */
package com.zalvotia.kidbook.bean;

import java.io.Serializable;

public class Bridge implements Serializable {
    public boolean hasTitle = true;
    public boolean hasLeft = true;

    public int backgroundResource = -1;
    public boolean isDark;
    public boolean hasRight;
    public boolean isLayer;

    public Bridge() {

    }

    /**
     * Parameters run isDark, hasTitle, hasRight, hasLeft, isLayer, unlike the field order;
     * backgroundResource keeps its -1 default.
     */
    public Bridge(boolean isDark, boolean hasTitle, boolean hasRight, boolean hasLeft, boolean isLayer) {
        this.isDark = isDark;
        this.hasTitle = hasTitle;
        this.hasRight = hasRight;
        this.hasLeft = hasLeft;
        this.isLayer = isLayer;
    }
}
