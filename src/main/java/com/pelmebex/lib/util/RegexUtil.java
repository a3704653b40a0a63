package com.pelmebex.lib.util;

import java.util.regex.Pattern;

/**
 * Format checks of mainland China phone numbers and URLs. Null input never matches.
 */
public class RegexUtil {

    /** 11 digits starting with 1. */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    /** 11 digits with a known mobile network prefix. */
    private static final Pattern MOBILE_EXACT = Pattern.compile(
            "^1(3\\d|4[014-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");

    /** Landline: area code 0 plus 2 or 3 digits, optional separator, then 7 or 8 digits. */
    private static final Pattern TEL = Pattern.compile("^0\\d{2,3}[- ]?\\d{7,8}$");

    private static final Pattern URL = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^\\s/?#]+[^\\s]*$");

    public static boolean isMobileSimple(String input) {
        return matches(MOBILE_SIMPLE, input);
    }

    public static boolean isMobileExact(String input) {
        return matches(MOBILE_EXACT, input);
    }

    public static boolean isTel(String input) {
        return matches(TEL, input);
    }

    public static boolean isURL(String input) {
        return matches(URL, input);
    }

    private static boolean matches(Pattern pattern, String input) {
        return input != null && input.length() > 0 && pattern.matcher(input).matches();
    }
}
