/*
 * Holds an int id, 0 until set, and name and cover strings, null until set; the class has no
 * equals or hashCode, so instances compare by identity.
 */
package com.zalvotia.kidbook.bean3;

/**
 * A VIP plan or album.
 */
public class ChoiceInfo {

    private int id;
    private String name;
    private String cover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
