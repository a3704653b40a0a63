package com.zalvotia.kidbook.utils;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import java.util.Map;

public class StringUtil {

    public static boolean empty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean notEmpty(String str) {
        return !empty(str);
    }

    /**
     * @return the value of the query parameter name in url, or null
     */
    public static String getUrlParamValue(String url, String name) {
        if (empty(url) || empty(name)) {
            return null;
        }
        return Uri.parse(url).getQueryParameter(name);
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive).
     */
    public static CharSequence matcherSearchText(String text, int start, int end, int color) {
        SpannableString ss = new SpannableString(text);
        start = Math.max(0, start);
        end = Math.min(text.length(), end);
        if (start < end) {
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Colours the first occurrence of keywords[i] and makes it clickable with spans[i].
     */
    public static CharSequence matcherSearchText(int color, String text, String[] keywords, ClickableSpan[] spans) {
        SpannableString ss = new SpannableString(text);
        for (int i = 0; i < keywords.length; i++) {
            int index = TextUtils.isEmpty(keywords[i]) ? -1 : text.indexOf(keywords[i]);
            if (index < 0) {
                continue;
            }
            int end = index + keywords[i].length();
            if (spans != null && i < spans.length && spans[i] != null) {
                ss.setSpan(spans[i], index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ss.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Joins the values of the map with ",", in key order of the map.
     */
    public static String toString(Map<Integer, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", map.values());
    }
}
