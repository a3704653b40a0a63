/*
 * Plain holder for one VIP banner: an integer id and a banner string, which stays null until set.
 */
package com.zalvotia.kidbook.bean3;

/**
 * A VIP banner.
 */
public class VipSelBannerBean {

    private int id;
    private String banner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
