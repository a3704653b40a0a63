/*
 * Wraps the age list as TeachingAgeListBean entries; getAgeList returns null until setAgeList is
 * called.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * 课程名称列表子集
 */
public class TeachingAgeListDataBean {

    private List<TeachingAgeListBean> ageList;

    public List<TeachingAgeListBean> getAgeList() {
        return ageList;
    }

    public void setAgeList(List<TeachingAgeListBean> ageList) {
        this.ageList = ageList;
    }
}
