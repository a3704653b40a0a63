/*
 * Bundles four sections: a GameBanner, a ThemeListBean, a list of SeriesBookListBean groups and a
 * CourseSeries, each null until set.
 */
package com.zalvotia.kidbook.bean2;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalvotia.kidbook.bean.GameBanner;

import java.util.List;

public class SeriesBookListDataBean {

    private GameBanner gameBanner;
    private ThemeListBean themeList;
    private List<SeriesBookListBean> seriesBookList;
    /**
     * The field is named onlineCourse, but its accessors below are named for courseSeries.
     */
    private CourseSeries onlineCourse;

    public GameBanner getGameBanner() {
        return gameBanner;
    }

    public void setGameBanner(GameBanner gameBanner) {
        this.gameBanner = gameBanner;
    }

    public ThemeListBean getThemeList() {
        return themeList;
    }

    public void setThemeList(ThemeListBean themeList) {
        this.themeList = themeList;
    }

    public List<SeriesBookListBean> getSeriesBookList() {
        return seriesBookList;
    }

    public void setSeriesBookList(List<SeriesBookListBean> seriesBookList) {
        this.seriesBookList = seriesBookList;
    }

    /**
     * Both accessors carry the JSON name onlineCourse, so the key matches the field name rather
     * than the accessor-derived name courseSeries.
     */
    @JSONField(name = "onlineCourse")
    public CourseSeries getCourseSeries() {
        return onlineCourse;
    }
    @JSONField(name = "onlineCourse")
    public void setCourseSeries(CourseSeries onlineCourse) {
        this.onlineCourse = onlineCourse;
    }
}
