/*
 * Gives MD5 hex digests of strings through WeiMd5, and of files by streaming their content through
 * MessageDigest in 8 KB chunks.
 */
package com.zalvotia.kidbook.utils;

import com.zalvotia.kidbook.utils.sign.WeiMd5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex digits.
 */
public class MD5Util {

    public static String MD5(String s) {
        return WeiMd5.encode(s);
    }

    /**
     * Same result as getFileMD5, null included.
     */
    public static String getMD5(File file) {
        return getFileMD5(file);
    }

    /**
     * @return the MD5 of the file's content, or null when the file cannot be read
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255 so %02x prints exactly two digits,
                // e.g. byte -1 becomes ff instead of a sign-extended value; 16 digest bytes give
                // 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
