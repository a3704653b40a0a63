/* Plain stand-in for the mp3recorder library (not available here): only the members this app calls. */
package com.czt.mp3recorder.util;

import java.io.File;

public class JudgeFileUtils {

    /** Creates the directory if needed; returns whether it exists and is writable. */
    public static boolean judgeFilePath(String dir) {
        if (dir == null || dir.length() == 0) {
            return false;
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.isDirectory() && file.canWrite();
    }
}
