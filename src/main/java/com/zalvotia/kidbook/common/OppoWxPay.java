/*
 * Holds one mutable static channel code, which is -1 until something assigns it.
 */
package com.zalvotia.kidbook.common;

/**
 *     desc   : Oppo官方的渠道code值
 */
public class OppoWxPay {
    public static int CODE = -1;
}
