/*
 * Holds a list of url strings; getUrlList returns the stored list itself, or null before it is
 * set.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * Urls of the uploaded files.
 */
public class UrlListDataBean {

    private List<String> urlList;

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
