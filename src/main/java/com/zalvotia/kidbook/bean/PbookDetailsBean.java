/*
 * Wraps one BookDetail under bookDetail; its field and accessors match those of PbookDetails.
 */
package com.zalvotia.kidbook.bean;

public class PbookDetailsBean<T> {

    private BookDetail bookDetail;

    public void setBookDetail(BookDetail bookDetail) {
        this.bookDetail = bookDetail;
    }

    public BookDetail getBookDetail() {
        return bookDetail;
    }
}
