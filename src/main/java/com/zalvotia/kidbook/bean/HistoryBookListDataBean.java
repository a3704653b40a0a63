/*
 * Holds the list of HistoryBookListBean entries; the setter stores the given list itself, so later
 * edits to that list show through the getter.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

public class HistoryBookListDataBean {

    private List<HistoryBookListBean> historyBookList;

    public List<HistoryBookListBean> getHistoryBookList() {
        return historyBookList;
    }

    public void setHistoryBookList(List<HistoryBookListBean> historyBookList) {
        this.historyBookList = historyBookList;
    }
}
