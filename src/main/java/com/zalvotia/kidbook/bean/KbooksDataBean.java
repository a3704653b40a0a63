/*
 * Holds a list of KBooksBean in the field kBooks, exposed as getKBooks and setKBooks.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

public class KbooksDataBean {
    private List<KBooksBean> kBooks;

    public List<KBooksBean> getKBooks() {
        return kBooks;
    }

    public void setKBooks(List<KBooksBean> kBooks) {
        this.kBooks = kBooks;
    }
}
