/*
 * Reads a short's 16 bits as an unsigned value, so -1 becomes 65535.
 */
package com.pelmebex.lib.util;

public class ShortUtil {
	public static int toUnsigned(short value){
		return value & 0xffff;
	}
}
