/*
 * Groups one series by its name, a numeric type, an age id, a flag for whether more entries exist,
 * and its list of book entries.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

public class SeriesBookListBean {

    /**
     * The getter is named isHasMore, so JavaBeans-style tools see this property as hasMore.
     */
    private boolean hasMore;
    private String seriesName;
    private int seriesType;
    /**
     * ageId is typed Object, so it holds whatever value was set, boxed or null, and callers must
     * check its type before use.
     */
    private Object ageId;
    private List<XbkSeriesBookDtoListBean> xbkSeriesBookDtoList;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(int seriesType) {
        this.seriesType = seriesType;
    }

    public Object getAgeId() {
        return ageId;
    }

    public void setAgeId(Object ageId) {
        this.ageId = ageId;
    }

    public List<XbkSeriesBookDtoListBean> getXbkSeriesBookDtoList() {
        return xbkSeriesBookDtoList;
    }

    public void setXbkSeriesBookDtoList(List<XbkSeriesBookDtoListBean> xbkSeriesBookDtoList) {
        this.xbkSeriesBookDtoList = xbkSeriesBookDtoList;
    }
}
