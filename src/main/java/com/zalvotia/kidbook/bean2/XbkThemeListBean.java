package com.zalvotia.kidbook.bean2;

/**
 * Element of ThemeListBean. The app reads none of its fields.
 */
public class XbkThemeListBean {
}
