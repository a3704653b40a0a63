/*
 * Pairs a theme string with its list of XbkThemeListBean items; both are stored as given, so the
 * list reference is shared with whoever set it.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

public class ThemeListBean {

    private String theme;
    private List<XbkThemeListBean> xbkThemeList;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public List<XbkThemeListBean> getXbkThemeList() {
        return xbkThemeList;
    }

    public void setXbkThemeList(List<XbkThemeListBean> xbkThemeList) {
        this.xbkThemeList = xbkThemeList;
    }
}
