/*
 * Request parameters for a book clock-in: the date as text, the mode code and the book id, each
 * filled through a plain setter.
 */
package com.zalvotia.kidbook.bean;

/**
 * 图书打卡请求参数
 */
public class SignInBean {

    /**
     * The date is kept as a string, in whatever format the caller supplies.
     */
    private String clockDate;

    private int clockMode;

    private int bookId;

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public int getClockMode() {
        return clockMode;
    }

    public void setClockMode(int clockMode) {
        this.clockMode = clockMode;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
}
