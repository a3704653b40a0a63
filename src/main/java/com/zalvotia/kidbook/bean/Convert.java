package com.zalvotia.kidbook.bean;

/**
 * Empty body of the egg exchange request.
 */
public class Convert {
}
