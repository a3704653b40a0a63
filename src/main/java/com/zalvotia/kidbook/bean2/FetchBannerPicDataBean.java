/*
 * Holds a PicsBean list; the getter returns the stored reference, which is null until setPics is
 * called.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * Banner pictures.
 */
public class FetchBannerPicDataBean {

    private List<PicsBean> pics;

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }
}
