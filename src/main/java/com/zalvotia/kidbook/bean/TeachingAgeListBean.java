/*
 * Pairs an age id with its label and a selected flag.
 */
package com.zalvotia.kidbook.bean;

/**
 * An age filter; selected is local state.
 */
public class TeachingAgeListBean {

    private int ageId;
    private String age;
    private boolean selected;

    /**
     * Takes only the id and label. selected starts false, so a newly built filter is unselected.
     */
    public TeachingAgeListBean(int ageId, String age) {
        this.ageId = ageId;
        this.age = age;
    }

    public int getAgeId() {
        return ageId;
    }

    public void setAgeId(int ageId) {
        this.ageId = ageId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
