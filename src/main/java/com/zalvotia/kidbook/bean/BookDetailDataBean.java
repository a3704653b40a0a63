package com.zalvotia.kidbook.bean;

/**
 * Holds the single parsed bookDetail object; null until set.
 */
public class BookDetailDataBean {
    private BookDetailBean bookDetail;

    public BookDetailBean getBookDetail() {
        return bookDetail;
    }

    public void setBookDetail(BookDetailBean bookDetail) {
        this.bookDetail = bookDetail;
    }
}
