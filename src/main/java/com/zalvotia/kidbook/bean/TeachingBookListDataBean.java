/*
 * Wraps the book list as TeachingBookListBean entries in the field booklist; getBooklist returns
 * null until setBooklist runs.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * 课程名称列表子集
 */
public class TeachingBookListDataBean {

    private List<TeachingBookListBean> booklist;

    public List<TeachingBookListBean> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<TeachingBookListBean> booklist) {
        this.booklist = booklist;
    }
}
