/*
 * Pairs an int drawable resource id with a name string; both are plain mutable fields.
 */
package com.zalvotia.kidbook.bean;

/**
 * An emoticon: its drawable and its name.
 */
public class EmotionBean {

    /**
     * Stays 0 until set, and Android never hands out 0 as a valid resource id.
     */
    private int imageResId;
    private String name;

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
