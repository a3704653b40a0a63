/*
 * Converts between millisecond counts and clock-style text. Two formatters print zero-padded
 * fields in the default locale, and a parser reads minutes:seconds back into milliseconds.
 */
package com.pelmebex.lib.util;

import java.util.Locale;

/**
 * 时间格式换算发的实用方法
 */
public class TimeUtils {

	/**
	 * 将毫秒数格式化为 HH:mm:ss，负数按0处理
	 * @param mediaTime 毫秒
	 * @return
	 */
    public static String parseTime(long mediaTime){
    	long time = mediaTime < 0 ? 0 : mediaTime;
    	// For 3,725,000 ms: 1 hour, then the 125,000 ms left gives 2 minutes, and the last 5,000
    	// ms gives 5 seconds, so the result is 01:02:05.
    	int hour = (int)(time/(60*60*1000));
        int minute = (int)((time%(60*60*1000))/(60*1000));
        int second = (int)((time%(60*1000))/1000);
        
		return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second );
    }
    
    public static String parseTimeWithoutHour(long mediaTime){
    	long time = mediaTime < 0 ? 0 : mediaTime;
    	// The modulo drops whole hours, so 3,725,000 ms prints as 02:05.
    	int minute = (int)((time%(60*60*1000))/(60*1000));
        int second = (int)((time%(60*1000))/1000);
        
		return String.format(Locale.getDefault(), "%02d:%02d", minute, second );
    }
    
    /**
     * 解析00:00这规格的时间控件为时间（毫秒）
     * @param Stime
     * @return
     */
    public static long parseTime(String Stime){
		if(null == Stime)return 0;

		String[] m = Stime.split(":");
		if(null == m || 2 != m.length)return 0;

		float minute = 0;
		float second = 0;
		try {
			// Minutes must be an integer, while seconds may have a fraction: 01:30.5 gives 60,000
			// + 30,500 = 90,500 ms. Any parse failure returns 0.
			minute = 60 * 1000 * Integer.parseInt(m[0]);
			second = 1000 * Float.parseFloat(m[1]);
		}
		catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		return (int)(minute + second);
	}
}
