/*
 * Holds one collected story: its id, name, picture and audio urls, length, and a collect flag held
 * as an int.
 */
package com.zalvotia.kidbook.bean;

/**
 * A collected story.
 */
public class StoryCollectListBean {

    private int id;
    private String storyName;
    private String picUrl;
    private String url;
    /**
     * Length as a plain int. This class does not fix its unit.
     */
    private int longTime;
    /**
     * Collect state stored as an int rather than a boolean, so any value set is kept as given. It
     * is 0 until set.
     */
    private int isCollect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLongTime() {
        return longTime;
    }

    public void setLongTime(int longTime) {
        this.longTime = longTime;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
