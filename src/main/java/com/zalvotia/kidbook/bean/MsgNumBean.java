/*
 * Mirrors a reply with an int code and a DataBean of two counts and a type string. data may be
 * null, so readers must check it before reading the counts.
 */
package com.zalvotia.kidbook.bean;

/**
 * Reply of the unread message count.
 */
public class MsgNumBean {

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

    public static class DataBean {

        /**
         * Kept apart from systemMsgNum; nothing here adds them, so a total must be summed by the
         * caller.
         */
        private int msgNum;
        /**
         * A string with no allowed values defined here.
         */
        private String msgType;
        /**
         * An int, 0 when unset.
         */
        private int systemMsgNum;

        public int getMsgNum() {
            return msgNum;
        }

        public void setMsgNum(int msgNum) {
            this.msgNum = msgNum;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public int getSystemMsgNum() {
            return systemMsgNum;
        }

        public void setSystemMsgNum(int systemMsgNum) {
            this.systemMsgNum = systemMsgNum;
        }
    }
}
