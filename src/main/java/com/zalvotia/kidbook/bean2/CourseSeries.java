/*
 * Extends Series with a list of OnlineCourse entries, so one object carries a series name plus its
 * courses.
 */
package com.zalvotia.kidbook.bean2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 课程
 */

public class CourseSeries extends Series {

    /**
     * The annotation gives this field the JSON key onlineCourseList, while the accessors below use
     * the name courseList.
     */
    @JSONField(name = "onlineCourseList")
    private List<OnlineCourse> onlineCourseList;

    public List<OnlineCourse> getCourseList() {
        return onlineCourseList;
    }

    public void setCourseList(List<OnlineCourse> onlineCourseList) {
        this.onlineCourseList = onlineCourseList;
    }

}
