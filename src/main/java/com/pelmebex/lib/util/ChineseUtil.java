package com.pelmebex.lib.util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class ChineseUtil {

    /**
     * GB2312 codes where each initial letter starts among the level-1 hanzi, which GB2312 orders
     * by pinyin (I, U and V start no syllable).
     */
    private static final int[] LETTER_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final char[] LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'w', 'x', 'y', 'z'};
    /** End (exclusive) of the level-1 hanzi. */
    private static final int LEVEL1_END = 0xD7FA;

    /**
     * Lower-case pinyin initial of the first character: a Latin letter is returned as is (lower
     * case), a level-1 GB2312 hanzi gives its initial, anything else gives the character itself.
     * Null or "" gives null.
     */
    public static String getPinyinFirstLetter(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        final char c = text.charAt(0);
        if (c < 0x80) {
            return String.valueOf(c).toLowerCase(Locale.ENGLISH);
        }
        final int code = gb2312Code(c);
        if (code >= LETTER_START[0] && code < LEVEL1_END) {
            for (int i = LETTER_START.length - 1; i >= 0; i--) {
                if (code >= LETTER_START[i]) {
                    return String.valueOf(LETTERS[i]);
                }
            }
        }
        return String.valueOf(c);
    }

    private static int gb2312Code(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            }
        } catch (UnsupportedEncodingException e) {
            // No GB2312 charset: the character is returned as is.
        }
        return -1;
    }
}
