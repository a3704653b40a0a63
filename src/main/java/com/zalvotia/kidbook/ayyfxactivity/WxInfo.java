/*
 * Plain data holder for a WeChat binding: avatar image URL, a code, the nickname and a bound flag.
 * Each field is read and written through its own getter and setter, with no checks or defaults
 * beyond Java's null and false.
 */
package com.zalvotia.kidbook.ayyfxactivity;

public class WxInfo {

    private String wxImageUrl;
    private String code;
    private String wxNickName;
    private boolean isBind;

    public String getWxImageUrl() {
        return wxImageUrl;
    }

    public void setWxImageUrl(String wxImageUrl) {
        this.wxImageUrl = wxImageUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public boolean isIsBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }
}
