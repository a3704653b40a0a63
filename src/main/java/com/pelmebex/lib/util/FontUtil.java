/*
 * Gives a font's line height as descent minus ascent, rounded up; null metrics give zero.
 */
package com.pelmebex.lib.util;

import android.graphics.Paint;

public class FontUtil {
	
	/**
	 * 获取字体的高度
	 * @param fontMetrics
	 * @return
	 */
	public static double getFontHeight(Paint.FontMetrics fontMetrics) {
		if (fontMetrics == null) {
			return 0;
		}
		
		return Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}
	
}
