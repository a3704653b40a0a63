/*
 * Groups a page url with the title, description and thumbnail image used to share it. All four are
 * strings and are null until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * A web page share.
 */
public class UrlMold {

    private String url;
    private String title;
    private String description;
    /**
     * Thumbnail given as a string. Nothing here loads or checks it.
     */
    private String thumbImage;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }
}
