/*
 * Each parser trims the text before parsing, so surrounding spaces are ignored. A
 * NumberFormatException becomes the caller's default instead of being thrown.
 */
package com.pelmebex.lib.util;

/**
 * Parses strings into numbers and booleans; a null or unparsable value gives the default.
 */
public class ValueUtil {

    public static int parseInteger(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            // Empty or out-of-range text fails: both "" and "2147483648" return def.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String value, long def) {
        if (value == null) {
            return def;
        }
        try {
            // "9223372036854775808", one past Long.MAX_VALUE, overflows and returns def.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float parseFloat(String value, float def) {
        if (value == null) {
            return def;
        }
        try {
            // Java float syntax applies, so "1e3" gives 1000.0, while "1,5" returns def.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double parseDouble(String value, double def) {
        if (value == null) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Only "true" or "false" (any case) are accepted.
     */
    public static boolean parseBoolean(String value, boolean def) {
        if (value == null) {
            return def;
        }
        // Trimming lets " TRUE " give true; anything else, such as "yes" or "1", falls through to
        // def.
        final String v = value.trim();
        if ("true".equalsIgnoreCase(v)) {
            return true;
        } else if ("false".equalsIgnoreCase(v)) {
            return false;
        }
        return def;
    }
}
