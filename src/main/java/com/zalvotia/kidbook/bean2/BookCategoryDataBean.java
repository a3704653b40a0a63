/*
 * Wraps a single list of BookCategoryBean entries; the setter stores the given reference directly,
 * and the list is null until set.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

public class BookCategoryDataBean {

    private List<BookCategoryBean> bookCategory;

    public List<BookCategoryBean> getBookCategory() {
        return bookCategory;
    }

    public void setBookCategory(List<BookCategoryBean> bookCategory) {
        this.bookCategory = bookCategory;
    }
}
