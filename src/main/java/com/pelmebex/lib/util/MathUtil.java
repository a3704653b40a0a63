package com.pelmebex.lib.util;

public class MathUtil {
	/**
	 * 将角度转换为弧度
	 * @param degree
	 * @return
	 */
	public static float degreeConvertToAmplitude(float degree){
		// Example: 180 degrees gives about 3.1415927, at float precision.
		return degree * (float)Math.PI / 180;
	}
}
