/*
 * Reports the runtime's maximum heap size in whole kilobytes and drops any remainder.
 */
package com.pelmebex.lib.util;

public class MemoryUtil {
	/**
	 * 最大可用内存以KB单位返回
	 * @return kb单位的最大可用内存
	 */
	public static int getApplicationMaxMemory(){
		return (int) (Runtime.getRuntime().maxMemory() / 1024);
	}
}
