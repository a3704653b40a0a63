package com.zalvotia.kidbook.bean;

/**
 * Title and url of a page to show in the web view page.
 */
public class WebViewBean {

    private String title;
    private String url;

    public WebViewBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
