package com.zalvotia.kidbook.utils;

import com.pelmebex.lib.util.RegexUtil;

import java.util.regex.Pattern;

/**
 * Mobile number checks: mainland China, Hong Kong, Macau and Taiwan. Hong Kong and Macau overlap
 * (8 digits starting with 6); the callers test Hong Kong first.
 */
public class CheckPhoneUtil {

    private static final Pattern HONG_KONG = Pattern.compile("^[569]\\d{7}$");
    private static final Pattern MACAU = Pattern.compile("^6\\d{7}$");
    private static final Pattern TAIWAN = Pattern.compile("^09\\d{8}$");

    /**
     * @return true for a mobile number of any of the four regions
     */
    public static boolean onCheck(String phone) {
        return RegexUtil.isMobileExact(phone) || checkPhoneHk(phone) || checkPhoneAM(phone) || checkPhoneTW(phone);
    }

    public static boolean checkPhoneHk(String phone) {
        return phone != null && HONG_KONG.matcher(phone).matches();
    }

    public static boolean checkPhoneAM(String phone) {
        return phone != null && MACAU.matcher(phone).matches();
    }

    public static boolean checkPhoneTW(String phone) {
        return phone != null && TAIWAN.matcher(phone).matches();
    }
}
