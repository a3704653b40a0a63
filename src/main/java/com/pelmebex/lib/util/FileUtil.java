package com.pelmebex.lib.util;

import com.pelmebex.lib.debug.Debug;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Deletes the file or the directory with everything in it. Null or a missing path does nothing.
     */
    public static void deleteDir(String path) {
        if (path != null && path.length() > 0) {
            deleteRecursively(new File(path));
        }
    }

    private static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (!file.delete()) {
            Debug.W(FileUtil.class, "Can't delete " + file);
        }
    }

    public static boolean isFileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * True if the file exists and can be both read and written.
     */
    public static boolean isFileReadWriteAble(File file) {
        return file != null && file.exists() && file.canRead() && file.canWrite();
    }

    /**
     * Extension after the last dot of the name, without the dot; "" if there is none, null for a
     * null file.
     */
    public static String getFileExtension(File file) {
        if (file == null) {
            return null;
        }
        final String name = file.getName();
        final int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static String getFileNameNoExtension(File file) {
        return file == null ? null : getFileNameNoExtension(file.getName());
    }

    /**
     * Last path segment without its extension.
     */
    public static String getFileNameNoExtension(String path) {
        if (path == null) {
            return null;
        }
        final int slash = path.lastIndexOf(File.separatorChar);
        final String name = slash >= 0 ? path.substring(slash + 1) : path;
        final int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Guesses the charset of a text stream from its next bytes: a byte order mark, else "utf-8"
     * when the bytes are valid UTF-8, else "GBK". The stream is left where it was, so a stream
     * without mark support (or a null stream) gives null.
     */
    public static String getTextCharstName(InputStream inputStream) {
        if (inputStream == null || !inputStream.markSupported()) {
            return null;
        }
        final byte[] head = new byte[4096];
        int length = 0;
        try {
            inputStream.mark(head.length);
            int read;
            while (length < head.length && (read = inputStream.read(head, length, head.length - length)) > 0) {
                length += read;
            }
        } catch (IOException e) {
            Debug.E(FileUtil.class, "Read text head e=" + e, e);
            return null;
        } finally {
            try {
                inputStream.reset();
            } catch (IOException e) {
                Debug.E(FileUtil.class, "Reset text stream e=" + e, e);
            }
        }
        if (length >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
            return "utf-8";
        }
        if (length >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        if (length >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        return isUtf8(head, length) ? "utf-8" : "GBK";
    }

    /**
     * A sequence cut at the end of the buffer still counts as valid.
     */
    private static boolean isUtf8(byte[] data, int length) {
        int i = 0;
        while (i < length) {
            final int b = data[i] & 0xFF;
            int follow;
            if (b < 0x80) {
                follow = 0;
            } else if (b >= 0xC2 && b <= 0xDF) {
                follow = 1;
            } else if (b >= 0xE0 && b <= 0xEF) {
                follow = 2;
            } else if (b >= 0xF0 && b <= 0xF4) {
                follow = 3;
            } else {
                return false;
            }
            for (int j = 1; j <= follow; j++) {
                if (i + j >= length) {
                    return true;
                }
                if ((data[i + j] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}
