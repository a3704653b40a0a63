/*
 * Clock-in result holding the current count of signed-in days and the current egg count; both are
 * 0 until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * 图书签到
 */
public class SignInInfo {

    private int clockNum;//当前签到天数
    private int eggNum;//当前蛋数

    public int getClockNum() {
        return clockNum;
    }

    public void setClockNum(int clockNum) {
        this.clockNum = clockNum;
    }

    public int getEggNum() {
        return eggNum;
    }

    public void setEggNum(int eggNum) {
        this.eggNum = eggNum;
    }
}
