/*
 * Describes one playable story with int storyId, longTime, playTimes, categoryId and type, all 0
 * until set, and title, audio url, picture url and category name strings, null until set. It
 * implements Serializable, so it can be written whole through Java serialization; with no
 * serialVersionUID declared, changing its fields changes the derived id.
 */
package com.zalvotia.kidbook.bean3;

import java.io.Serializable;

/**
 * A story (audio) to play.
 */
public class Story implements Serializable {

    private int storyId;
    private String title;
    private String audioUrl;
    private String picUrl;
    private int longTime;
    private int playTimes;
    private int categoryId;
    private String categoryName;
    /**
     * An int with no named constants here, so this class does not check which values are allowed;
     * it is 0 until set.
     */
    private int type;

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getLongTime() {
        return longTime;
    }

    public void setLongTime(int longTime) {
        this.longTime = longTime;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
