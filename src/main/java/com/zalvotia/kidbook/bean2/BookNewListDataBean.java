/*
 * Wraps the list of BooklistBean entries; getBooklist returns null until setBooklist is called.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * The new-books list.
 */
public class BookNewListDataBean {

    private List<BooklistBean> booklist;

    public List<BooklistBean> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<BooklistBean> booklist) {
        this.booklist = booklist;
    }
}
