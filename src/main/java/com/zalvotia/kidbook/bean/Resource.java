/*
 * Serializable holder for one audio album: its id, name, picture url and two counters. Every field
 * is an int or a String, so default Java serialization covers the whole object.
 */
package com.zalvotia.kidbook.bean;

import java.io.Serializable;

/**
 * An audio album (category).
 */
public class Resource implements Serializable {

    private int categoryId;
    private String categoryName;
    private String picUrl;
    /**
     * Play count as given. As an int it starts at 0, and nothing here checks its range.
     */
    private int playTimes;
    /**
     * Number of stories in the album as given. It is not derived from any list.
     */
    private int storyCount;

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

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }
}
