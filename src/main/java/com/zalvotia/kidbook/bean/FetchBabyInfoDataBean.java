/*
 * Wraps one FetchBabyInfoBean under the property name baby, with a plain getter and setter.
 */
package com.zalvotia.kidbook.bean;

public class FetchBabyInfoDataBean {

    private FetchBabyInfoBean baby;

    public FetchBabyInfoBean getBaby() {
        return baby;
    }

    public void setBaby(FetchBabyInfoBean baby) {
        this.baby = baby;
    }
}
