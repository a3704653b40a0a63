/*
 * Wraps a list of AgeList entries under an ageList property; the setter keeps the caller's list
 * reference as given.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

public class AgeListBean {
    private List<AgeList> ageList;

    public void setAgeList(List<AgeList> ageList) {
        this.ageList = ageList;
    }

    public List<AgeList> getAgeList() {
        return ageList;
    }
}
