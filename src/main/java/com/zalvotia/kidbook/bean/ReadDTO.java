/*
 * Serializable holder of a version, a string bookId, paired read and total durations and audio
 * counts, four float values and a list of PageDTO entries. It only stores values: no accessor
 * derives the ratios or compares anything against pageSill or timeSill.
 */
package com.zalvotia.kidbook.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the JVM derives one from the class structure, so adding or
 * removing fields makes earlier serialized copies unreadable.
 */
public class ReadDTO implements Serializable {
    private String version;
    private int readDuration;
    private int totalDuration;
    private int readAudioCount;
    private int totalAudioCount;
    /**
     * bookId is a String here, unlike the int bookId in other beans of this package.
     */
    private String bookId;
    private float pageSill;
    private float timeSill;
    private float audioRatio;
    /**
     * All four floats default to 0.0 and accept any value, negative or NaN included, since the
     * setters do not check.
     */
    private float timeRatio;

    /**
     * Serializing succeeds only if each PageDTO in this list is serializable as well.
     */
    private List<PageDTO> list;

    public void setPageSill(float pageSill) {
        this.pageSill = pageSill;
    }

    public void setTimeSill(float timeSill) {
        this.timeSill = timeSill;
    }

    public float getPageSill() {
        return pageSill;
    }

    public float getTimeSill() {
        return timeSill;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getReadDuration() {
        return readDuration;
    }

    public void setReadDuration(int readDuration) {
        this.readDuration = readDuration;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getReadAudioCount() {
        return readAudioCount;
    }

    public void setReadAudioCount(int readAudioCount) {
        this.readAudioCount = readAudioCount;
    }

    public int getTotalAudioCount() {
        return totalAudioCount;
    }

    public void setTotalAudioCount(int totalAudioCount) {
        this.totalAudioCount = totalAudioCount;
    }

    public List<PageDTO> getList() {
        return list;
    }

    public void setList(List<PageDTO> list) {
        this.list = list;
    }

    public float getTimeRatio() {
        return timeRatio;
    }

    public void setTimeRatio(float timeRatio) {
        this.timeRatio = timeRatio;
    }

    public float getAudioRatio() {
        return audioRatio;
    }

    public void setAudioRatio(float audioRatio) {
        this.audioRatio = audioRatio;
    }
}
