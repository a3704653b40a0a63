/*
 * Generic envelope holding a success flag, a message and a payload whose type T each caller
 * chooses.
 */
package com.zalvotia.kidbook.bean;

/**
 * Envelope of the legacy server {state, success, message, data}.
 */
public class ResponseBean<T> {

    /**
     * Starts false, so an envelope whose flag was never set reads as not successful.
     */
    private boolean success;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
