/*
 * Sets a TextView's text from a string or a string resource id, with an optional fallback and an
 * option to blank the view. Every overload ends in the four-argument String version. That version
 * uses the text if present, otherwise the default, otherwise an empty string when emptyIfNull is
 * set, and reports whether setText ran.
 */
package com.pelmebex.lib.util;

import android.content.res.Resources;
import android.widget.TextView;

/**
 * 文本框界面显示管理的类型
 */
public class TextViewUtil {
	public static boolean refreshText(TextView view, int strId, boolean emptyIfNull){
		// A defaultId of -1 means there is no default resource.
		return refreshText(view, strId, -1, emptyIfNull);
	}

	public static boolean refreshText(TextView view, int strId, int defaultId, boolean emptyIfNull){
		Resources resources = null != view ? view.getContext().getResources() : null;
		// getResourceString returns null when an id cannot be resolved. A missing strId therefore
		// falls through to the default, or to emptyIfNull.
		return null != resources ? refreshText(view, ResourceUtil.getResourceString(resources, strId, null), emptyIfNull
				, -1 != defaultId ? ResourceUtil.getResourceString(resources, defaultId, null) : null) : false;
	}

	public static boolean refreshText(TextView view, String text, boolean emptyIfNull){
		return refreshText(view, text, emptyIfNull, null);
	}

	public static boolean refreshText(TextView view, String defaultText, boolean emptyIfNull, int defaultId){
		Resources resources = null != view ? view.getContext().getResources() : null;
		// Here defaultText is passed on as the main text, and the string for defaultId becomes the
		// fallback. A null view gives null resources, so there is no fallback and false comes
		// back.
		return refreshText(view, defaultText, emptyIfNull, ResourceUtil.getResourceString(resources, defaultId, null));
	}

	/**
	 * 刷新TextView的的数据
	 * @param view textView 为空直接返回false
	 * @param text textView 为将要更新的文本
	 * @param emptyIfNull text与defaultText都为空时以空串更新，否则不更新
	 * @param defaultText text为空时使用的默认文本
	 * @return true则表示已设置文本，否则false
	 *         未做任何改动或为无效的更新返回false
	 */
	public static boolean refreshText(TextView view, String text, boolean emptyIfNull, String defaultText) {
		boolean refresh = false;
		if(null != view) {
			if(null == text)
				text = null != defaultText ? defaultText : (emptyIfNull ? "" : null);

			if(null != text) {
				refresh = true;
				view.setText(text);
			}

		}

		return refresh;
	}
}
