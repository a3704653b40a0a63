/*
 * Describes one store through plain text fields, an id and a chain flag, and holds the list of
 * StoreCourse entries it offers. Getters return fields as stored with no checks; unset strings and
 * the list are null.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * A store of the reading space with its courses.
 */
public class Store {

    private int id;
    private String storeName;
    /**
     * Second name of the store, kept apart from storeName. Nothing here joins the two.
     */
    private String subStoreName;
    private String storeLogo;
    /**
     * Tag text as given. It is not split into parts here.
     */
    private String storeTag;
    /**
     * Store type held as display text rather than as a numeric code.
     */
    private String storeTypeValue;
    /**
     * Phone number kept as a String, so leading zeros and signs stay exactly as given.
     */
    private String storePhone;
    private String region;
    /**
     * Starts false until set.
     */
    private boolean chain;
    /**
     * Courses of this store. getList returns this list itself, and null when it was never set.
     */
    private List<StoreCourse> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getSubStoreName() {
        return subStoreName;
    }

    public void setSubStoreName(String subStoreName) {
        this.subStoreName = subStoreName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getStoreTag() {
        return storeTag;
    }

    public void setStoreTag(String storeTag) {
        this.storeTag = storeTag;
    }

    public String getStoreTypeValue() {
        return storeTypeValue;
    }

    public void setStoreTypeValue(String storeTypeValue) {
        this.storeTypeValue = storeTypeValue;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isChain() {
        return chain;
    }

    public void setChain(boolean chain) {
        this.chain = chain;
    }

    public List<StoreCourse> getList() {
        return list;
    }

    public void setList(List<StoreCourse> list) {
        this.list = list;
    }
}
