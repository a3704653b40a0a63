/*
 * Masks byte, short and int values into unsigned form, so a byte of -1 becomes 255.
 */
package com.pelmebex.lib.util;

public class UnsignedUtil {
	public int getUnsignedByte(byte data){
		return data & 0xFF;
	}

	public int getUnsignedByte(short data){
		return data & 0xFFFF;
	}
	
	public long getUnsignedIntt(int data){      //将int转为无符号数
		return data & 0xFFFFFFFFL;
    }
}
