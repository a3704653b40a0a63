/*
 * Describes one banner picture with an int bookId and sortNum, both 0 until set, and picURL and
 * toURL strings, null until set.
 */
package com.zalvotia.kidbook.bean2;

/**
 * A banner picture.
 */
public class PicsBean {

    private int bookId;
    private String picURL;
    private String toURL;
    /**
     * No code here orders pictures by sortNum; any sorting is left to the caller.
     */
    private int sortNum;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getToURL() {
        return toURL;
    }

    public void setToURL(String toURL) {
        this.toURL = toURL;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
