/*
 * Wraps the parsed list of XbkKeySecretBean entries; getXbkKeySecret returns null until
 * setXbkKeySecret is called.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * 阿里云平台接口调用数据解析
 */
public class XbkKeySecretDataBean {
    private List<XbkKeySecretBean> xbkKeySecret;

    public List<XbkKeySecretBean> getXbkKeySecret() {
        return xbkKeySecret;
    }

    public void setXbkKeySecret(List<XbkKeySecretBean> xbkKeySecret) {
        this.xbkKeySecret = xbkKeySecret;
    }
}
