/*
 * Collects small helpers: a blank-string check, a center-out scaling value, percentages, and
 * reading the CPU serial from /proc/cpuinfo. The deprecated methods only forward to
 * ApplicationUtil.
 */
package com.pelmebex.lib.util;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Util {
	@Deprecated
    public static Application getApplication(Context Cxt){
    	return ApplicationUtil.getApplication(Cxt);
    }
	
	/**
	 * 字符状态为null||“”||“   ”返回true，否则false
	 */
	public static boolean isStringEmpty(String str) {
        // trim removes every character up to the space character, so a string of only tabs or
        // newlines also counts as empty.
        return (null == str || str.length() == 0 || str.trim().length() == 0);
    }
    
    /**
	 * 应用程序在最前端是否运行。
	 */
	@Deprecated
	public static boolean isApplicationRunningOnTop(Context Cxt) {
		return ApplicationUtil.isApplicationRunningOnTop(Cxt);
	}
	
	/**
	 * 判断应用程序在最前端是否运行，并且要求顶部应用为指定应用程序。
	 */
	@Deprecated
	public static boolean isApplicationRunningOnTop(Context Cxt, String packageName) {
		return ApplicationUtil.isApplicationRunningOnTop(Cxt, packageName);
	}
    
    /**
	 * 等比例根据value值区域在[startValue~endValue]的中心向两端呈等比排列。<br>
	 * E.x:多取整个区域上限value(e.g:value=1)则用0.5～value保证全区域呈线性比。
	 */
	public static double resolveCenterOutTypeValue(float startValue, float endValue, double value){
        // An invalid range is replaced with 1 to 1. That makes the range 0, so the result is 1.
        if(!(endValue > 0 && startValue >= 0 && endValue > startValue)){
            startValue = 1;
            endValue = 1;
        }
        
        final double range = (double)endValue-startValue;
        
        // For the range 0 to 1, a value of 0.5 gives 1 and a value of 0 or 1 gives 0.5, so the
        // result falls linearly on each side of the middle.
        return endValue-Math.abs(0.5-value)*range;
    }
	
	/**将当前进度以percentage的方式表达
	 */
	public static int generatePercentage(int currentValue, int totalValue){
		// 3 of 8 gives 37, because the float 37.5 is truncated. A total of zero returns 0 instead
		// of dividing.
		return totalValue == 0 ? 0 : (int)(currentValue*100f/totalValue);
	}
	
	/**
	 * 返回cpu序列号。
	 */
	public static String getCPUSerial(){
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				// The first line that starts with Serial and contains a colon is used. The text
				// after the colon is trimmed and returned, and the finally block still closes the
				// reader.
				if (line.startsWith("Serial") && colon >= 0) {
					return line.substring(colon + 1).trim();
				}
			}
		} catch (IOException e) {
			// No readable cpuinfo; fall through and return null.
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
		// Null means either that no Serial line was found or that the file could not be read.
		return null;
	}
}
