/*
 * Describes one teaching category entry with an int teachingId and the strings logo, sort and
 * categoryName.
 */
package com.zalvotia.kidbook.bean;

public class OtherTeachingList {
    private int teachingId;
    private String logo;
    /**
     * sort is a String, so ordering by it compares text: "10" ranks before "9" unless the value is
     * parsed to a number first.
     */
    private String sort;
    private String categoryName;

    public void setTeachingId(int teachingId) {
        this.teachingId = teachingId;
    }

    public int getTeachingId() {
        return teachingId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
