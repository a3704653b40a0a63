/*
 * Holds a single list of SeriesBookList entries, read and replaced as a whole through its getter
 * and setter.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

public class EngLishSeriesBookBean {

    private List<SeriesBookList> seriesBookList;

    public void setSeriesBookList(List<SeriesBookList> seriesBookList) {
        this.seriesBookList = seriesBookList;
    }

    public List<SeriesBookList> getSeriesBookList() {
        return seriesBookList;
    }
}
