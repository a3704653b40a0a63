package com.zalvotia.kidbook.bean;

/**
 * Element of EnglishBookListBean. The app reads none of its fields.
 */
public class Booklist {
}
