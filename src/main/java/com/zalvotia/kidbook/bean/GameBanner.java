package com.zalvotia.kidbook.bean;

/**
 * Game banner of SeriesBookListDataBean. The app reads none of its fields.
 */
public class GameBanner {
}
