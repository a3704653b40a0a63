/*
 * Wraps the list of UploadKBookListBean entries; getUploadKBookList returns null until the setter
 * is called.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * 兑换
 */
public class UploadKBookBean {

    private List<UploadKBookListBean> uploadKBookList;

    public List<UploadKBookListBean> getUploadKBookList() {
        return uploadKBookList;
    }

    public void setUploadKBookList(List<UploadKBookListBean> uploadKBookList) {
        this.uploadKBookList = uploadKBookList;
    }
}
