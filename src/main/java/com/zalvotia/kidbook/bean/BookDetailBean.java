package com.zalvotia.kidbook.bean;

/**
 * Element of BookDetailDataBean. The app reads none of its fields.
 */
public class BookDetailBean {
}
