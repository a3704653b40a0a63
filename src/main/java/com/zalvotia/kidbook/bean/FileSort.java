/*
 * Pairs a File with its last-modified time and orders instances by that time, so a sorted list
 * runs from oldest to newest. The one-argument constructor reads the time once through FileUtils,
 * so later changes to the file show only in a new FileSort.
 */
package com.zalvotia.kidbook.bean;

import com.zalvotia.kidbook.utils.FileUtils;

import java.io.File;

public class FileSort implements Comparable<FileSort> {
    public File file;
    public long modify;

    public FileSort() {
    }

    public FileSort(File file) {
        this.file = file;
        modify = FileUtils.getFileLastModified(file);
    }

    @Override
    public int compareTo(FileSort other) {
        // A null argument returns -1, so this instance sorts before it.
        if (other == null) {
            return -1;
        }
        // Long.compare gives ascending order without the overflow that subtracting two longs could
        // hit.
        return Long.compare(modify, other.modify);
    }

    @Override
    public String toString() {
        // Requires file to be set; an instance from the no-argument constructor has a null file
        // here.
        return "FileSort{" +
                "file=" + file.getAbsolutePath() +
                ", modify=" + modify +
                '}';
    }
}
