/*
 * Formats an int colour as "#" followed by six lower-case hex digits, dropping the alpha byte.
 */
package com.pelmebex.lib.util;

public class ColorUtil {
	
	public static String getColorStr(int colorValue) {
		// 取低三个字节, 补足为六位16进制数
		String zeroStr = "000000";
		String result = Integer.toHexString(0xffffff & colorValue);
		result = zeroStr + result;
		// Keeps the last six characters: 0xFF00FF00 gives "ff00", padded to "#00ff00".
		result = result.substring(result.length() - zeroStr.length());
		return "#" + result;
	}
	
}
