/*
 * Holds a single list of Booklist entries; the setter keeps the caller's list itself rather than a
 * copy.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

public class EnglishBookListBean {

    private List<Booklist> booklist;

    public void setBooklist(List<Booklist> booklist) {
        this.booklist = booklist;
    }

    public List<Booklist> getBooklist() {
        return booklist;
    }
}
