package com.zalvotia.kidbook.bean;

/**
 * Token part of RongTokenBean. The app reads none of its fields.
 */
public class TokenBean {
}
