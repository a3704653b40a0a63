/*
 * Hashes a string with MD5 over its UTF-8 bytes and renders the 16-byte digest as 32 lowercase hex
 * characters. If the MD5 algorithm is unavailable, encode returns its input unchanged.
 */
package com.zalvotia.kidbook.utils.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WeiMd5 {
    private static final String strDigits[] = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private static String byteToArrayString(byte bByte) {
        // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; for example, byte -1
        // becomes 255, which splits into 15 and 15 and gives "ff".
        int iRet = bByte;
        if (iRet < 0) {
            iRet += 256;
        }
        // High nibble first, then low nibble: 171 gives 10 and 11, so "ab".
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return strDigits[iD1] + strDigits[iD2];
    }

    private static String byteToString(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToArrayString(bByte[i]));
        }
        return sBuffer.toString();
    }

    public static String encode(String strObj) {
        // 计算失败时返回原字符串
        String resultString = strObj;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString = byteToString(md.digest(strObj.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return resultString;
    }
}
