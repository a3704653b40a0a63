/*
 * Wraps one BookDetail under the property name bookDetail, with a plain getter and setter.
 */
package com.zalvotia.kidbook.bean;

public class PbookDetails {
    private BookDetail bookDetail;

    public void setBookDetail(BookDetail bookDetail) {
        this.bookDetail = bookDetail;
    }

    public BookDetail getBookDetail() {
        return bookDetail;
    }
}
