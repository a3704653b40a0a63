/*
 * Wraps a reply in three fields, success, msg and data, with data typed by T. success starts false
 * and data null until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * Response envelope {success, msg, data}.
 */
public class MassBean<T> {

    private boolean success;
    private String msg;
    /**
     * Of type T, so the caller picks its type. It may be null even when success is true.
     */
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
