package com.zalvotia.kidbook.bean;

/**
 * Element of VersionInfoDataBean. The app reads none of its fields.
 */
public class VersionInfoBean {
}
