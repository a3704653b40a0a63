/*
 * Wraps the teaching category list as TeachingCategoryBean entries; getTeachingList returns null
 * until setTeachingList is called.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * 课程名称列表子集
 */
public class TeachingCategoryDataBean {

    private List<TeachingCategoryBean> teachingList;

    public List<TeachingCategoryBean> getTeachingList() {
        return teachingList;
    }

    public void setTeachingList(List<TeachingCategoryBean> teachingList) {
        this.teachingList = teachingList;
    }
}
