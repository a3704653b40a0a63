/*
 * Carries one category's numeric id, its name and its cover picture URL through plain getters and
 * setters; nothing is checked or derived.
 */
package com.zalvotia.kidbook.bean;

/**
 * One picture-book category: id, name and cover picture.
 */
public class BookCategoryBean {

    /**
     * categoryId starts at 0 until it is set.
     */
    private int categoryId;
    private String categoryName;
    private String picUrl;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
