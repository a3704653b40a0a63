package com.zalvotia.kidbook.utils;

import android.content.Context;

import com.zalvotia.kidbook.common.MainApp;

import java.io.File;

public class PathUtils {

    /**
     * @return the app's external files folder, or its internal files folder when there is none
     */
    public static File getBaseDisectory() {
        Context context = MainApp.instances;
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * @return true for a non-empty file or a folder that holds something
     */
    public static boolean isValidFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            String[] children = file.list();
            return children != null && children.length > 0;
        }
        return file.isFile() && file.length() > 0;
    }
}
