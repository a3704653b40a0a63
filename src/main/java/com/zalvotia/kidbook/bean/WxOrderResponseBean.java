/*
 * Holds the four pay parameter strings returned for one order.
 */
package com.zalvotia.kidbook.bean;

/**
 * WeChat pay parameters of an order.
 */
public class WxOrderResponseBean {

    private String prepayId;
    private String nonceStr;
    /**
     * Timestamp kept as a String rather than a number, so its text stays exactly as given.
     */
    private String timestamp;
    /**
     * Sign stored as received. Nothing here checks it against the other fields.
     */
    private String sign;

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
