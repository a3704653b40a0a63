/*
 * Generic over the row type T. hasNextPage and isLastPage are separate booleans that both start
 * false, and no code here keeps them consistent, so a page with neither set reads as having no
 * next page yet not being the last one.
 */
package com.zalvotia.kidbook.bean3;

import java.util.List;

/**
 * One page of rows {list, hasNextPage, isLastPage}.
 */
public class ListBean<T> {

    private List<T> list;
    private boolean hasNextPage;
    private boolean isLastPage;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
}
