/*
 * Holds the fields of one new post: the activity id, content with its type text, forum type, image
 * and tags.
 */
package com.zalvotia.kidbook.bean;

/**
 * Body of a new community post.
 */
public class WorksBean {

    private int activityId;
    private String content;
    /**
     * Content type kept as text, with no fixed set of values here.
     */
    private String contentType;
    private String forumType;
    /**
     * Image held as one string. Nothing here splits it into several images.
     */
    private String image;
    /**
     * Tags held as one string and not split here.
     */
    private String tags;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getForumType() {
        return forumType;
    }

    public void setForumType(String forumType) {
        this.forumType = forumType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
