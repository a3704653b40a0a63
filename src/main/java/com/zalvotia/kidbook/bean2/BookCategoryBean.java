package com.zalvotia.kidbook.bean2;

/**
 * Element of BookCategoryDataBean. The app reads none of its fields.
 */
public class BookCategoryBean {
}
