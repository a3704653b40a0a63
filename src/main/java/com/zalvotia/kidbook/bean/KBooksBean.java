/*
 * Describes one page of a recording as mutable fields: page number, picture, text, remote audio,
 * duration, status and local file path. There are no checks, so the int and long stay 0 and the
 * strings null until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * One page of a self-recorded book; localMp3 is the local recording.
 */
public class KBooksBean {

    /**
     * Stays 0 until set; nothing here checks that it is positive.
     */
    private int pageNum;
    private String pic;
    private String content;
    /**
     * Its accessors are named getKAudio and setKAudio, with a capital K, which property-based
     * tools may map to a different name than the field.
     */
    private String kAudio;
    /**
     * A long; the unit is not stated in this class.
     */
    private long duration;
    /**
     * A string, not an enum, so any value is accepted.
     */
    private String status;
    /**
     * Separate from kAudio; both may be set at once.
     */
    private String localMp3;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKAudio() {
        return kAudio;
    }

    public void setKAudio(String kAudio) {
        this.kAudio = kAudio;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocalMp3() {
        return localMp3;
    }

    public void setLocalMp3(String localMp3) {
        this.localMp3 = localMp3;
    }
}
