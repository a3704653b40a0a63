/*
 * Holds two independent tag strings, androidTag and iosTag, each null until its setter is called;
 * nothing here relates one to the other.
 */
package com.zalvotia.kidbook.bean;

public class ReviewBean {

    private String androidTag;
    private String iosTag;

    public String getAndroidTag() {
        return androidTag;
    }

    public void setAndroidTag(String androidTag) {
        this.androidTag = androidTag;
    }

    public String getIosTag() {
        return iosTag;
    }

    public void setIosTag(String iosTag) {
        this.iosTag = iosTag;
    }
}
