/*
 * Wraps the bookCategory property as a list of BookCategoryBean items, stored and returned as the
 * same reference with no copying.
 */
package com.zalvotia.kidbook.bean;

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
