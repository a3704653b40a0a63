/*
 * Serializable holder for the track list, which CacheUtil reads and writes as one object under a
 * single key.
 */
package com.zalvotia.kidbook.himalayan;

import java.io.Serializable;
import java.util.ArrayList;

public class XmlyCache implements Serializable {
    private ArrayList<XmlyTrackBean> list;

    public ArrayList<XmlyTrackBean> getList() {
        return list;
    }

    public void setList(ArrayList<XmlyTrackBean> list) {
        this.list = list;
    }
}
