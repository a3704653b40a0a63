/*
 * Pairs a msg string with data, a plain list of strings rather than objects; both are null until
 * set and returned as stored.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * Reply of the search suggestions.
 */
public class SearchResultBean {

    private String msg;
    private List<String> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
