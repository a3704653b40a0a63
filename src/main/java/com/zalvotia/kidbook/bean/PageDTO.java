/*
 * Holds three values for one page: a position, a duration and a meta string, all mutable with no
 * checks.
 */
package com.zalvotia.kidbook.bean;

/**
 * Reading statistics of one page.
 */
public class PageDTO {

    /**
     * An int with no range check here.
     */
    private int position;
    /**
     * An int; the unit is not stated in this class.
     */
    private int duration;
    private String meta;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }
}
