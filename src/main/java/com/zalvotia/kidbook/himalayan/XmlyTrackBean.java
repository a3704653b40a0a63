/*
 * Plain Serializable holder for one audio track. It holds album image, name and id, track URL,
 * name and id, play count and duration, plus three flags (select, playing and collected) that
 * callers set and read through the getters and setters.
 */
package com.zalvotia.kidbook.himalayan;

import java.io.Serializable;

/**
 * 喜马拉雅音频条目: 最近播放缓存、列表显示与收藏上传共用
 */
public class XmlyTrackBean implements Serializable {

    /**
     * The selection, playback and collected flags live beside the track data, so serializing an
     * instance writes them out too unless a caller resets them first.
     */
    private boolean select;
    private boolean playing;
    private String albumImgUrl;
    private boolean collected;
    private String musicUrl;
    /**
     * Boxed Long, so the count can be null, whereas the int duration defaults to 0; unboxing a
     * null count into a long throws NullPointerException.
     */
    private Long playCount;
    private String musicName;
    /**
     * Ids are strings, so comparing tracks by id needs equals rather than ==.
     */
    private String musicId;
    private String albumName;
    private String albumId;
    private int duration;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getAlbumImgUrl() {
        return albumImgUrl;
    }

    public void setAlbumImgUrl(String albumImgUrl) {
        this.albumImgUrl = albumImgUrl;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public Long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(Long playCount) {
        this.playCount = playCount;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
