/*
 * Date and duration formatting helpers: dates as text in a given pattern, today's date, age in
 * whole years, and play time as a clock string. The clock string switches format at one hour.
 */
package com.zalvotia.kidbook.utils;

import com.pelmebex.lib.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtilHJ {

    public static String date2String(Date date, String pattern) {
        // A new SimpleDateFormat on each call means no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String long2String(long time, String pattern) {
        return date2String(new Date(time), pattern);
    }

    /**
     * @return today as yyyy-MM-dd
     */
    public static String formatWithFixed() {
        return date2String(new Date(), "yyyy-MM-dd");
    }

    /**
     * @return whole years from birthday until today
     */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One year comes off when this year's birthday is still ahead. For example, nine years
        // apart by year, with today one day before the birthday's day in the same month, gives 8.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * @param millis play time in milliseconds
     * @return mm:ss, or HH:mm:ss from one hour on
     */
    public static String parseTime(long millis) {
        // The limit is 3,600,000 ms: 3,599,999 ms uses the form without hours, and 3,600,000 ms
        // uses the form with hours.
        return millis >= 60 * 60 * 1000 ? TimeUtils.parseTime(millis) : TimeUtils.parseTimeWithoutHour(millis);
    }
}
