/*
 * Holds a single picUrl string, which is null until setPicUrl is called.
 */
package com.zalvotia.kidbook.bean3;

/**
 * Invitation share picture.
 */
public class InvitationShareBean {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
