/*
 * Holds two text values, an image URL and a nickname, each set and read through plain accessors
 * with no checks; unset fields stay null.
 */
package com.zalvotia.kidbook.bean2;

public class AppWxBean {
    private String wxImageUrl;
    private String wxNickName;

    public String getWxImageUrl() {
        return wxImageUrl;
    }

    public void setWxImageUrl(String wxImageUrl) {
        this.wxImageUrl = wxImageUrl;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }
}
