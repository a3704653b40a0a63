package com.zalvotia.kidbook.bean;

/**
 * Device binding reply. The app reads none of its fields.
 */
public class SnBindDataBean {

    public static class DataBean {
    }
}
