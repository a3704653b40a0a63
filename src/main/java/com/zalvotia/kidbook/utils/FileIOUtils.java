/*
 * Reads a whole file into a String by copying it through an 8 KB buffer into memory and decoding
 * the bytes as UTF-8.
 */
package com.zalvotia.kidbook.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class FileIOUtils {

    /**
     * @return the UTF-8 text of the file, or null when it cannot be read
     */
    public static String readFile2String(String path) {
        // Missing paths and folders return null before any stream is opened.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        // try-with-resources closes the stream on success and on error.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
