package com.zalvotia.kidbook.bean;

/**
 * Body of the "message read" request.
 */
public class ReadMsgBean {

    private String msgId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
