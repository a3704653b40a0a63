/*
 * Carries two mutable strings, content and address, with no checks; both stay null until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * Body of the feedback request.
 */
public class FeedBack {

    private String content;
    private String address;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
