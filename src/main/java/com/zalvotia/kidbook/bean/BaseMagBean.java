package com.zalvotia.kidbook.bean;

/**
 * Plain reply of the password endpoints: a code and a message.
 */
public class BaseMagBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
