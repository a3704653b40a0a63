/*
 * Describes one wifi entry by its wifiName plus the int fields isLock and wifiIntension.
 */
package com.zalvotia.kidbook.bean;

/**
 * Wifi列表Bean
 */

public class NewWifiBean {
    /**
     * isLock is held as an int rather than a boolean; both int fields default to 0 when not set.
     */
    private int isLock;
    private String wifiName;
    private int wifiIntension;

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getWifiIntension() {
        return wifiIntension;
    }

    public void setWifiIntension(int wifiIntension) {
        this.wifiIntension = wifiIntension;
    }
}
