/*
 * Holds one url string, null until setUrl is called.
 */
package com.zalvotia.kidbook.bean;

/**
 * An uploaded file url.
 */
public class UrlDataBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
