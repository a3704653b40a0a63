/*
 * Serializable holder for two String values, a course type and a tab type, so it can be passed
 * wherever Serializable is required. Both values read null until set.
 */
package com.zalvotia.kidbook.bean3;

import java.io.Serializable;

public class DynamicBean implements Serializable{
    private String courseType;
    private String tabType;

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
