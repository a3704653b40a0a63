/*
 * Wraps one VersionInfoBean; getVersionInfo returns null until setVersionInfo is called.
 */
package com.zalvotia.kidbook.bean;

public class VersionInfoDataBean {
    private VersionInfoBean versionInfo;

    public VersionInfoBean getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfoBean versionInfo) {
        this.versionInfo = versionInfo;
    }
}
