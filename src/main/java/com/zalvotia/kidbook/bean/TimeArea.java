/*
 * Holds a time span with begin and end timestamps, a position capped at duration, a count and a
 * key; instances sort by position.
 */
package com.zalvotia.kidbook.bean;

public class TimeArea implements Comparable<TimeArea> {

    public long bTime;
    public long eTime;

    public int position;
    public int duration;

    public int count;
    public String key;

    // position is capped at duration
    public void updatePosition(int position) {
        // With duration 30, a position of 45 is stored as 30; values below zero pass through
        // unchanged.
        this.position = position > duration ? duration : position;
    }

    // larger position sorts first
    @Override
    public int compareTo(TimeArea o) {
        // Sorts ascending, so position 10 comes before 20; equal positions or a null argument
        // return 0.
        return (o != null && o.position != position) ? (o.position > position ? -1 : 1) : 0;
    }

    @Override
    public String toString() {
        return "TimeArea{" +
                "count=" + count +
                ", duration=" + duration +
                ", position=" + position +
                '}';
    }
}
