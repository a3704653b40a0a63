/*
 * Publish-tab state held in public mutable fields; the constructor sets the three flags.
 */
package com.zalvotia.kidbook.bean;

/**
 * 发布
 */
public final class TabCut {
    public boolean display;
    public boolean fromCut;
    public boolean guideUse;
    /**
     * The constructor leaves this null, so unboxing it before it is assigned throws
     * NullPointerException.
     */
    public Integer type;

    public TabCut(boolean display, boolean fromCut, boolean guideUse) {
        this.display = display;
        this.fromCut = fromCut;
        this.guideUse = guideUse;
    }
}
