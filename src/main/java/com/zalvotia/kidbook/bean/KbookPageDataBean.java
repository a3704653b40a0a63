/*
 * Wraps a single BookPageBean under the property name bookPage.
 */
package com.zalvotia.kidbook.bean;

public class KbookPageDataBean {

    private BookPageBean bookPage;

    public BookPageBean getBookPage() {
        return bookPage;
    }

    public void setBookPage(BookPageBean bookPage) {
        this.bookPage = bookPage;
    }
}
