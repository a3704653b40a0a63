/*
 * Zips a file or folder tree into one archive and unpacks an archive into a folder, both through
 * copy with an 8 KB buffer. addEntry walks folders recursively and names entries by their path
 * under the source's own name. unzipFile checks each entry's resolved path against the target
 * folder before writing anything.
 */
package com.zalvotia.kidbook.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Packs srcPath (a file, or a folder with everything in it) into the archive zipPath.
     *
     * @return true when the archive was written, false when srcPath does not exist
     */
    public static boolean zipFile(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        File zip = new File(zipPath);
        // getParentFile is null when zipPath has no folder part, and then the archive goes to the
        // working directory.
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        // The stream is closed by try-with-resources, and the archive is finished on every return
        // path.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            addEntry(out, src, src.getName());
            return true;
        }
    }

    private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // The trailing "/" marks a folder entry, so empty folders are kept in the archive.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            // listFiles returns null when the folder cannot be read; that folder is then stored
            // empty.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Nesting builds names such as "book/pages/1.png" for src "book".
                    addEntry(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            copy(in, out);
        }
        out.closeEntry();
    }

    /**
     * Unpacks the archive zipPath into the folder destDir.
     */
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        // The separator is added so that a sibling such as "out2" is not accepted as lying inside
        // "out".
        String destCanonical = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dest, entry.getName());
                // Any entry whose name resolves outside destDir (for example through "../") stops
                // the whole unpacking with an IOException; files already written stay.
                if (!target.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are made here because a file entry can come before its folder
                    // entry or have none.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        // copy reads only up to the end of the current entry, where ZipInputStream
                        // returns -1.
                        copy(in, out);
                    }
                }
                in.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
