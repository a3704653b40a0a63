package com.zalvotia.kidbook.bean;

/**
 * A course of the course list.
 */
public class Course {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
