/*
 * Holds an int id, default 0, and three strings for the banner picture, the details url and the
 * state, all null until set.
 */
package com.zalvotia.kidbook.bean3;

/**
 * A community activity banner; state "3" is finished.
 */
public class ActivityBannerBean {

    private int id;
    private String bannerPic;
    private String detailsUrl;
    /**
     * A String, not an int, so compare with "3".equals(getState()), which returns false rather
     * than throwing when state is null.
     */
    private String state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
