/*
 * Base type holding only a series name; subclasses can reach the field directly because it is
 * protected.
 */
package com.zalvotia.kidbook.bean2;

/*
系列
 */

public class Series {

    protected String seriesName;

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }
}
