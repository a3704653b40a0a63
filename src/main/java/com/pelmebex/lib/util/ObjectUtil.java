package com.pelmebex.lib.util;

/**
 * Object helpers; its class is the log tag of object creation failures.
 */
public class ObjectUtil {
}
