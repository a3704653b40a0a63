/*
 * Small file helpers: deletes a single file, deletes a whole tree through FileUtilsHJ, and reads a
 * modification time.
 */
package com.zalvotia.kidbook.utils;

import java.io.File;

public class FileUtils {

    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // Folders are left alone here; deleteDir handles them.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Deletes path, a file or a folder with everything in it.
     */
    public static void deleteDir(String path) {
        if (path != null) {
            FileUtilsHJ.deleteFileOrDirectory(path);
        }
    }

    public static long getFileLastModified(File file) {
        // A null file gives 0, as lastModified does for a missing file.
        return file == null ? 0 : file.lastModified();
    }
}
