/*
 * Holds one teaching category: its id, name and selected flag, plus the TeachingAgeListBean
 * filters that belong under it.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * A teaching material filter with its age filters; selected is local state.
 */
public class TeachingCategoryBean {

    /**
     * Held as a long while the constructor takes an int. The int widens with no loss.
     */
    private long teachingId;
    private String categoryName;
    private boolean selected;
    private List<TeachingAgeListBean> teachingAgeListBeanList;

    /**
     * Keeps the given list reference itself, so later changes to that list show through
     * getTeachingAgeListBeanList. selected starts false.
     */
    public TeachingCategoryBean(int teachingId, String categoryName, List<TeachingAgeListBean> teachingAgeListBeanList) {
        this.teachingId = teachingId;
        this.categoryName = categoryName;
        this.teachingAgeListBeanList = teachingAgeListBeanList;
    }

    public long getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(long teachingId) {
        this.teachingId = teachingId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<TeachingAgeListBean> getTeachingAgeListBeanList() {
        return teachingAgeListBeanList;
    }

    public void setTeachingAgeListBeanList(List<TeachingAgeListBean> teachingAgeListBeanList) {
        this.teachingAgeListBeanList = teachingAgeListBeanList;
    }
}
