/*
 * Holds one versionInfo string with a plain getter and setter.
 */
package com.zalvotia.kidbook.bean;

public class HZUpdateDataBean {

    private String versionInfo;


    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }
}
