package com.zalvotia.kidbook.adapter;

/**
 * One local video file: its path, duration in milliseconds and file type (0 = video).
 */
public class TCVideoFileInfo {

    private String filePath;
    private long duration;
    private int fileType;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFileType() {
        return fileType;
    }
}
