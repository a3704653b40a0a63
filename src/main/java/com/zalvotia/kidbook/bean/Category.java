/*
 * Holds a shortcut's icon id, type and label, all set by the only constructor and changeable
 * afterwards through setters.
 */
package com.zalvotia.kidbook.bean;

/**
 * A home shortcut: icon resource, type and label.
 */
public class Category {

    /**
     * icid is kept as given; nothing here checks that it refers to a real resource.
     */
    private int icid;
    private int type;
    private String name;

    public Category(int icid, int type, String name) {
        this.icid = icid;
        this.type = type;
        this.name = name;
    }

    public int getIcid() {
        return icid;
    }

    public void setIcid(int icid) {
        this.icid = icid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
