/*
 * Holds the fields of one goods item as mutable strings and an int. isValaid is the one check, and
 * it looks only at id.
 */
package com.zalvotia.kidbook.bean;

import android.text.TextUtils;

/**
 * Goods handed over by an H5 page for a WeChat payment. json keeps the raw text.
 */
public class Goods {

    private String id;
    private int type;
    /**
     * A string, not an int, so it is passed along with no numeric check.
     */
    private String addressId;
    private String province;
    private String json;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * True only when id is non-empty and every character is a digit. For example "123" passes,
     * while null, "" and "12a" fail. The test does not limit length, so a long digit string still
     * passes even if it would not fit in an int.
     */
    public boolean isValaid() {
        return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id);
    }
}
