/*
 * Storage helpers that check external storage state, create folder chains, delete trees
 * depth-first, and count files or bytes under a folder by recursion.
 */
package com.zalvotia.kidbook.utils;

import android.os.Environment;

import java.io.File;

public class FileUtilsHJ {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * @return true when nothing is left at path
     */
    public static boolean deleteFileOrDirectory(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // Children are removed first because File.delete refuses a folder that still holds
        // entries.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // A path that is already gone also counts as success, so deleting a missing path returns
        // true.
        return file.delete() || !file.exists();
    }

    /**
     * @return the number of regular files under folder, counted through all sub-folders
     */
    public static int getFileCount(File folder) {
        // listFiles gives null for a plain file, a missing path or an unreadable folder, which all
        // count 0.
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return 0;
        }
        int count = 0;
        for (File child : children) {
            count += child.isDirectory() ? getFileCount(child) : 1;
        }
        return count;
    }

    /**
     * @return the total size in bytes of the files under folder
     */
    public static long getFolderSize(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            // A plain file arrives here with no child list and adds its own length; for example,
            // files of 10 and 20 bytes plus a sub-folder holding 5 bytes total 35.
            return folder != null && folder.isFile() ? folder.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }
}
