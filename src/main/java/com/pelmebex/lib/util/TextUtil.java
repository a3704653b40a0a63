package com.pelmebex.lib.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils.TruncateAt;

public class TextUtil {
	/**
	 * 是指字体在以instanceRect的中央垂直方向居中
	 * @param canvas
	 * @param text
	 * @param paint
	 * @param drawRect 当前视线的坐标（相对于基线）
	 * @return 为包含效字符串的矩阵并正常绘制，返回true, 否则false
	 */
	public static boolean drawTextOnCenterVertical(Canvas canvas, String text, Paint paint, Rect drawRect) {
		boolean WL = null != text && null != paint && null != drawRect && null != canvas;
		if(!WL)return false;
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// fontMetrics.top is negative and bottom positive. Example: a rect from 0 to 100 with top
		// -40 and bottom 10 gives a baseline of (100 - 10 + 40) / 2 = 65. The glyph box then spans
		// 25..75, centred on 50.
		int base = (drawRect.bottom + drawRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
		// The shared paint keeps CENTER alignment after this call.
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, drawRect.centerX(), base, paint);
		return true;
	}

	/**
	 * just like View.getTextHeight();
	 *
	 * ascent:字符顶点位置
	 * descent:字符底部位置
	 * @param paint 
	 * @return
	 */
	public static float getPaintTextHeight(Paint paint){
		if (null != paint) {
			Paint.FontMetrics font = paint.getFontMetrics();
			// This uses bottom, not descent, so the height includes the padding below the descent
			// line.
			return Math.abs(font.ascent)+Math.abs(font.bottom);
		}

		return 0;
	}

	public static float getTextWidth(Paint paint, String text, int start, int end){
		boolean SL = null == paint || null == text || text.length() <= 0;
		if(SL)return 0;
		// A negative start, or an end before start, measures the whole text instead of the range.
		// An end past the text length still reaches measureText.
		if(start < 0 || end < start)return paint.measureText(text);
		return paint.measureText(text, start, end);
	}

	/**
	 * 对于给定的宽度，计算显示目标字符串所需的最小行数
	 * @param worldWidth 要求显示宽度 比之文本的显示宽度 若小于文本显示宽度则要折行 超过则总在一行 不能小于0
	 * @param currentTxt 要显示的文本
	 * @param paint 文本的样式
	 * @return 该文本置于该宽度需要的最小行数 否则0
	 */
	public static int getMinLines(int worldWidth, String currentTxt, Paint paint) {
		int lines = 0;
		if(worldWidth <= 0 || null == currentTxt || null == paint)return lines;
		float si = paint.measureText(currentTxt);
		// This rounds width / available up, with no regard for word breaks. Example: a text 250
		// wide in 100 gives 2 + 1 = 3 lines.
		lines = worldWidth >= si ? 1 : (int)(si / worldWidth + (0 != si % worldWidth ? 1 : 0));
		return lines;
	}

	/**
	 * 是指字体在以instanceRect的中央垂直方向居中
	 * @param canvas
	 * @param text
	 * @param paint
	 * @param worldRect 父容器的对象矩阵
	 * @param Gravity 居中 类型 Gravity.CENTER_VERTICAL 或 Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
	 * @return
	 */
	public static boolean drawTextWithGravity(Canvas canvas, String text, Paint paint, Rect worldRect, int Gravity) {
		boolean WL = null != text && null != paint && null != worldRect && null != canvas;
		if(!WL)return false;
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		int baseTop = worldRect.bottom + worldRect.top,
				baseCenter = worldRect.centerX();
		paint.setTextAlign(Paint.Align.CENTER);
		switch (Gravity) {
			case android.view.Gravity.CENTER_VERTICAL:// 垂直居中
				// baseTop is top + bottom, twice the vertical middle, so halving it gives the same
				// baseline as drawTextOnCenterVertical.
				canvas.drawText(text, baseCenter, (baseTop - fontMetrics.bottom - fontMetrics.top) / 2, paint);
				break;
			case android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL:// 位于容器底部并水平居中
				canvas.drawText(text, baseCenter, worldRect.bottom - fontMetrics.descent, paint);
				break;
			// Any other gravity draws nothing and returns false, but the paint alignment has
			// already been changed.
			default: return false;
		}
		return true;
	}

	/**
	 * 根据手机最大宽度和字体尺寸计算可于此宽度呈现文本
	 * @param paint 当前文本对象的字体尺寸
	 * @param source 每项代表一个字符串文本
	 * @param currentWidth 手机当前允许的宽度。若小于0则使用paint字体尺寸计算的宽度
	 * @return 包含可以被呈现的文本，可为null 否则当前位置至添加到的文本 return + source[la]
	 */
	public static String breakTextLine(Paint paint, String source, float currentWidth){
		if(null == paint || null == source)return null;
		// A width of 0 or less becomes the full text width, so the whole source fits and is
		// returned.
		int len = paint.breakText(source, true, currentWidth <= 0 ? paint.measureText(source) : currentWidth, null);
		// null is returned when not even one character fits.
		return 0 < len ? source.substring(0, len) : null;
	}

	/**
	 * 只要文本的宽度大于view's current width 文本显示成...
	 * 用于TextView或Button的text显示时省略号文本
	 * @param paint
	 * @param currentWidth 手机当前允许的宽度[以点单位]
	 * @param source view's 字符串
	 * @param ellipsis 省略符号 为null时使用"..."
	 * @param ellipsize paint存在的区域有省略号时的样式 when ellipsize = null = TruncateAt.END
	 * @return
	 */
	public static String EllipsisTextLine(Paint paint, String source, float currentWidth, String ellipsis, TruncateAt ellipsize){
		if(null == paint || null == source)return null;

		ellipsize = null != ellipsize ? ellipsize : TruncateAt.END;
		ellipsis = null != ellipsis ? ellipsis : "...";

		int len = -1;
		float originWidth = paint.measureText(ellipsis),
			validWidth = currentWidth > originWidth ? currentWidth - originWidth : currentWidth;
		len = paint.breakText(source, true, validWidth, null);
		// null is also returned when the whole source fits, so callers keep the original text.
		if(0 > len || len >= source.length())return null;

		String target = null;
		if(ellipsize == TruncateAt.START){
			target = source;
		}else if(ellipsize == TruncateAt.MIDDLE){
			target = source;
		}else if(ellipsize == TruncateAt.END){
			// Example: "abcdefgh" with 5 characters fitting gives "abcde...".
			target = source.substring(0, len) + ellipsis;
		}else if(ellipsize == TruncateAt.MARQUEE){
			target = source;
		}

		return target;
	}
}
