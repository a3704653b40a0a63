/*
 * Tab contract covering selection state, logout handling and intercepting a switch to another tab
 * location.
 */
package com.zalvotia.kidbook.view;

public interface ITab {
    boolean isTabSelected();
    void setTabSelected(boolean selected, Object reserve);
    void onTabLogout();
    boolean onIntercept(int desTabLoc, IIntercept intercept);

    interface IIntercept{
        void onBanIntercept(int desTabLoc);
    }
}
