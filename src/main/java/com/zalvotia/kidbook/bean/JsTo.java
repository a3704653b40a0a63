/*
 * Generic holder pairing a string ID with a payload of caller-chosen type T.
 */
package com.zalvotia.kidbook.bean;

public class JsTo<T> {
    private String ID;
    private T data;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
