/*
 * Turns epoch milliseconds into full, date-only or time-only text with the Chinese locale, and
 * parses the full form back into a Date.
 */
package com.zalvotia.kidbook.skyeye;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date/time texts of the call records.
 */
public class TimeUtils {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String format(long millis) {
        // A new SimpleDateFormat per call, because instances are not thread-safe; it uses the
        // device's default time zone.
        return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date(millis));
    }

    /** "yyyy-MM-dd" */
    public static String getFormatData(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** "HH:mm:ss" */
    public static String get24Time(long millis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** Reads "yyyy-MM-dd HH:mm:ss". */
    public static Date parse(String time) throws ParseException {
        // Throws ParseException when the text does not begin with the full pattern, for example
        // text holding only the date part.
        return new SimpleDateFormat(FULL, Locale.CHINA).parse(time);
    }
}
