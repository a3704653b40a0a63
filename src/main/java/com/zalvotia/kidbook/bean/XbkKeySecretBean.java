package com.zalvotia.kidbook.bean;

/**
 * Element of XbkKeySecretDataBean. The app reads none of its fields.
 */
public class XbkKeySecretBean {
}
