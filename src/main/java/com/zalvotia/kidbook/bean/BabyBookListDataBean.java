/*
 * Wraps the babyBookList property as a list of BabyBookListBean items; the setter keeps the
 * caller's list reference rather than a copy.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

public class BabyBookListDataBean {


    private List<BabyBookListBean> babyBookList;

    public List<BabyBookListBean> getBabyBookList() {
        return babyBookList;
    }

    public void setBabyBookList(List<BabyBookListBean> babyBookList) {
        this.babyBookList = babyBookList;
    }
}
