package com.zalvotia.kidbook.bean;

/**
 * Result of a scanned book code: status 0 no info, 1 book, 2 H5 page.
 */
public class RegisterBook {

    private Long status;
    private int bookId;
    private String url;

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
