/*
 * Holds three strings, name, cover and url, each null until set; a caller should check url for
 * null before using it.
 */
package com.zalvotia.kidbook.bean3;

/**
 * Today's study audio.
 */
public class DayStudy {

    private String name;
    private String cover;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
