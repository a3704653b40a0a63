/*
 * Three dialog templates, matched one to one with the share codes.
 */
package com.zalvotia.kidbook.common;

public enum ShareTemplate {
    TEMPLATE1,TEMPLATE2, TEMPLATE3;
}
