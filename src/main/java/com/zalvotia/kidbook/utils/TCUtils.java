package com.zalvotia.kidbook.utils;

public class TCUtils {

    /**
     * @param seconds length in seconds
     * @return mm:ss, or HH:mm:ss from one hour on
     */
    public static String formattedTime(long seconds) {
        return TimeUtilHJ.parseTime(seconds * 1000);
    }
}
