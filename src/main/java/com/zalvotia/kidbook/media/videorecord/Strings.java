package com.zalvotia.kidbook.media.videorecord;

import com.zalvotia.kidbook.utils.TimeUtilHJ;

public class Strings {

    /**
     * @param millis length in milliseconds
     * @return mm:ss, or HH:mm:ss from one hour on
     */
    public static String millisToString(long millis) {
        return TimeUtilHJ.parseTime(millis);
    }
}
