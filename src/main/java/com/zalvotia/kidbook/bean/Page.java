package com.zalvotia.kidbook.bean;

/**
 * One page of PageAudio; only the count of pages is used.
 */
public class Page {
}
