package com.pelmebex.lib.util;

public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null-safe equality; two nulls are equal.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Parses value into the type of defValue (String, Integer, Long, Float, Double, Short, Byte,
     * Boolean or Character). A null defValue returns value itself; a value that cannot be parsed
     * returns defValue.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseStringValue(String value, T defValue) {
        if (value == null) {
            return defValue;
        }
        if (defValue == null || defValue instanceof String) {
            return (T) value;
        }
        final String v = value.trim();
        try {
            Object result = null;
            if (defValue instanceof Integer) {
                result = Integer.valueOf(v);
            } else if (defValue instanceof Long) {
                result = Long.valueOf(v);
            } else if (defValue instanceof Float) {
                result = Float.valueOf(v);
            } else if (defValue instanceof Double) {
                result = Double.valueOf(v);
            } else if (defValue instanceof Short) {
                result = Short.valueOf(v);
            } else if (defValue instanceof Byte) {
                result = Byte.valueOf(v);
            } else if (defValue instanceof Boolean) {
                if ("true".equalsIgnoreCase(v)) {
                    result = Boolean.TRUE;
                } else if ("false".equalsIgnoreCase(v)) {
                    result = Boolean.FALSE;
                }
            } else if (defValue instanceof Character) {
                if (value.length() == 1) {
                    result = Character.valueOf(value.charAt(0));
                }
            }
            return result != null ? (T) result : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
