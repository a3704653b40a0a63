/*
 * Holds two int counters, readBookNum and longTime, each defaulting to 0; this class fixes no unit
 * for longTime.
 */
package com.zalvotia.kidbook.bean;

public class ReadBookListBean {

    private int readBookNum;
    private int longTime;

    public int getReadBookNum() {
        return readBookNum;
    }

    public void setReadBookNum(int readBookNum) {
        this.readBookNum = readBookNum;
    }

    public int getLongTime() {
        return longTime;
    }

    public void setLongTime(int longTime) {
        this.longTime = longTime;
    }
}
