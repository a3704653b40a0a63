/*
 * Holds one book's id, name and cover through plain getters and setters. ColumnBookConvertBean
 * wraps one of these in each of its item rows.
 */
package com.zalvotia.kidbook.bean;

/**
 * A book inside a column of the book details.
 */
public class ColumnBookList {

    private int id;
    private String bookName;
    private String cover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
