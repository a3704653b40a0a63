/*
 * Pairs a version label with an int value.
 */
package com.zalvotia.kidbook.bean;

/**
 * A voice version of a book.
 */
public class VoiceVersionBean {

    private String version;
    /**
     * Value is 0 until set.
     */
    private int value;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
