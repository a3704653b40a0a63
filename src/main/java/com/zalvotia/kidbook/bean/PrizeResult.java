/*
 * Carries two egg counts, eggNum and dayEggNum, as plain ints that default to 0 when not set.
 */
package com.zalvotia.kidbook.bean;

public class PrizeResult {

    private int eggNum;
    private int dayEggNum;

    public int getEggNum() {
        return eggNum;
    }

    public void setEggNum(int eggNum) {
        this.eggNum = eggNum;
    }

    public int getDayEggNum() {
        return dayEggNum;
    }

    public void setDayEggNum(int dayEggNum) {
        this.dayEggNum = dayEggNum;
    }
}
