/*
 * Generic over the element type T; data is a List<T>, code an int defaulting to 0 and msg a
 * string, with getData returning the stored list or null.
 */
package com.zalvotia.kidbook.bean3;

import java.util.List;

/**
 * Response envelope {code, msg, data: [...]}.
 */
public class BaseArrayBean<T> {

    private int code;
    private String msg;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
