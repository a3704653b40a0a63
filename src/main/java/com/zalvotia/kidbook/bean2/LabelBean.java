/*
 * Holds a list of ListBean rows, each with a single tagName string; the list and every tagName are
 * null until set.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * The label (tag) list.
 */
public class LabelBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String tagName;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
