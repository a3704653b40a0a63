/*
 * Holds a response envelope of a code, a message and a success flag.
 */
package com.zalvotia.kidbook.bean2;

/**
 * Response envelope {code, msg, success}.
 */
public class BaseBean {

    private int code;
    private String msg;
    /**
     * Stored apart from code. Nothing here derives one from the other, and the flag starts false.
     */
    private boolean success;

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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
