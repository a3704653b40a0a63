/*
 * Gathers the data for one image share as mutable fields with plain getters and setters. The image
 * can be given as strings or as raw bytes; nothing here says which one wins when both are set.
 */
package com.zalvotia.kidbook.bean;

/**
 * An image share: title, image url or bytes, course id.
 */
public class ImgMold {

    private String title;
    /**
     * Separate from imageUrl; both are strings and both may be set or null.
     */
    private String image;
    private String imageUrl;
    private String courseId;
    /**
     * The setter stores the caller's array and the getter returns that same array, so changes made
     * to it after setArray show up here.
     */
    private byte[] array;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public byte[] getArray() {
        return array;
    }

    public void setArray(byte[] array) {
        this.array = array;
    }
}
