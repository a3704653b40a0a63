/*
 * Three fixed constants whose declared order sets their ordinal() and compareTo results.
 */
package com.zalvotia.kidbook.bean;

public enum IssueSort {
    SELECT,
    SELECT2,
    RECORD
}
