/*
 * Holds the fields of one share as mutable values: title, description, page url, user name, path,
 * a type code and a thumbnail string. There are no checks, so strings stay null and type stays 0
 * until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * A WeChat mini program share.
 */
public class LetMold {

    private String title;
    private String description;
    private String webpageUrl;
    /**
     * A string passed through unchanged; the class does not limit its form.
     */
    private String userName;
    /**
     * Separate from webpageUrl; both may be set.
     */
    private String path;
    /**
     * An int code with no meaning defined here; it is 0 when never set.
     */
    private int type;
    /**
     * Stored as a string; this class does not load or check the image.
     */
    private String hdThumbImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHdThumbImage() {
        return hdThumbImage;
    }

    public void setHdThumbImage(String hdThumbImage) {
        this.hdThumbImage = hdThumbImage;
    }
}
