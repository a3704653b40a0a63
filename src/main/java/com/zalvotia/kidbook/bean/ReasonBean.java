/*
 * Mirrors a reply with an int code and a nested reason string. data may be null, so
 * getData().getReason() needs a null check first.
 */
package com.zalvotia.kidbook.bean;

/**
 * Reply carrying a reason text.
 */
public class ReasonBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the single reason string, null when unset.
     */
    public static class DataBean {

        private String reason;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
