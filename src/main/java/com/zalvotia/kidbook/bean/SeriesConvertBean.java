/*
 * Adapts series data to a sectioned list through SectionEntity. An instance is either a header row
 * with a title, a more flag and an age id, or an item row that wraps one XbkSeriesBookDtoList.
 */
package com.zalvotia.kidbook.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SeriesConvertBean extends SectionEntity<com.zalvotia.kidbook.bean.XbkSeriesBookDtoList> {

    private boolean isMore;
    private int ageId;

    public int getAgeId() {
        return ageId;
    }

    public void setAgeId(int ageId) {
        this.ageId = ageId;
    }

    public SeriesConvertBean(boolean isHeader, String header, boolean isMore, int ageId) {
        super(isHeader, header);
        this.isMore = isMore;
        this.ageId = ageId;
    }
    /**
     * Item rows leave isMore false and ageId 0.
     */
    public SeriesConvertBean(com.zalvotia.kidbook.bean.XbkSeriesBookDtoList t) {
        super(t);
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
