/*
 * Holds the list of ReadBookListBean entries; the setter keeps the caller's list rather than a
 * copy.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

public class ReadBookListDataBean {

    private List<ReadBookListBean> readBookList;

    public List<ReadBookListBean> getReadBookList() {
        return readBookList;
    }

    public void setReadBookList(List<ReadBookListBean> readBookList) {
        this.readBookList = readBookList;
    }


}
