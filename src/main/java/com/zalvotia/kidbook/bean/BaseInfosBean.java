package com.zalvotia.kidbook.bean;

/**
 * One "about" info entry: its id and the text value.
 */
public class BaseInfosBean {

    private int id;
    private String infoValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInfoValue() {
        return infoValue;
    }

    public void setInfoValue(String infoValue) {
        this.infoValue = infoValue;
    }
}
