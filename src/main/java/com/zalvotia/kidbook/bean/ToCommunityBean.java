/*
 * Holds two jump parameters, both as Strings, so numeric ids are not parsed here.
 */
package com.zalvotia.kidbook.bean;

/**
 * Parameters of the H5 jump to the community.
 */
public class ToCommunityBean {

    private String activityId;
    private String courseType;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }
}
