/*
 * Holds the sort number, voice url and status of one page recording.
 */
package com.zalvotia.kidbook.bean;

/**
 * One page voice of an uploaded self-recorded book.
 */
public class UploadKBookListBean {

    /**
     * Position of the page in the book. It is 0 until set, and nothing here checks it for
     * duplicates.
     */
    private int sortNum;
    private String voiceUrl;
    /**
     * Status kept as a plain int whose values this class does not define.
     */
    private int status;

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
