package com.pelmebex.lib.time;

/**
 * 时间格式
 * 
 * 
 */
public class TimeFormater {
}
