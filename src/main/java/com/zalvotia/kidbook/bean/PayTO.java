/*
 * Holds six strings of a payment request, passed along as given with no checks or signing here.
 * Each stays null until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * WeChat pay parameters of a created order.
 */
public class PayTO {

    private String appId;
    private String mchId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as a string, not a number, so it is passed on without conversion.
     */
    private String timestamp;
    /**
     * Stored as given; this class never computes or verifies it.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
