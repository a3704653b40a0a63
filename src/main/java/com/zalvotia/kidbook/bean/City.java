/*
 * Holds one city name through a plain getter and setter; it is null until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * A city name.
 */
public class City {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
