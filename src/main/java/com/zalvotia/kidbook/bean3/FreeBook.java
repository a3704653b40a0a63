/*
 * Holds an int bookId that defaults to 0 and name and cover strings that stay null until set; the
 * class adds no equals, so two FreeBook objects with the same bookId still compare unequal.
 */
package com.zalvotia.kidbook.bean3;

/**
 * A free picture book.
 */
public class FreeBook {

    private int bookId;
    private String bookName;
    private String bookCover;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }
}
