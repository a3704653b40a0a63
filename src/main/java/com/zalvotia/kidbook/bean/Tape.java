/*
 * Combines fields that describe one recording with two local fields. Three helpers read them: one
 * tests for an audio url, one compares urls, and one tests the parity of position.
 */
package com.zalvotia.kidbook.bean;

import android.text.TextUtils;

/**
 * A recorded baby voice. status (playing) and position are local state.
 */
public class Tape {

    private String bookName;
    private String audioUrl;
    private int duration;
    private String updateTime;
    private boolean status;
    private int position;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * True when audioUrl is neither null nor empty; TextUtils.isEmpty covers both cases.
     */
    public boolean hasAudio() {
        return !TextUtils.isEmpty(audioUrl);
    }

    /**
     * A null audioUrl gives false, even when url is also null. Otherwise String.equals decides,
     * and it returns false for a null url.
     */
    public boolean isSame(String url) {
        return audioUrl != null && audioUrl.equals(url);
    }

    /**
     * Tests the parity of position: 4 gives true and 5 gives false. The start value 0 counts as
     * even.
     */
    public boolean isEven() {
        return position % 2 == 0;
    }
}
