/*
 * Describes one book page's read-along audio, mapped from JSON by fastjson, where setting the page
 * number also derives the audio type used by the player. Equality and hashing depend only on the
 * audio URL.
 */
package com.zalvotia.kidbook.discern;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Objects;

/**
 * 书籍类型音频跟读信息描述
 */
public final class BookAudio extends BaseAudio {

    private Integer bookId;
    private Integer pageId;
    private MataTo mataTo;
    private Integer sumPage;

    public Integer getBookId() {
        return bookId;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public Integer getSumPage() {
        return sumPage;
    }

    public void setSumPage(Integer sumPage) {
        this.sumPage = sumPage;
    }

    @JSONField(name = "pageNum")
    public Integer getPageId() {
        return pageId;
    }

    /**
     * Bound to the JSON key pageNum. Page 0 marks the cover (READING_COVER) and any other page is
     * READING_INSIDE. The value is unboxed for the comparison, so it must not be null.
     */
    @JSONField(name = "pageNum")
    public void setPageId(Integer pageId) {
        this.pageId = pageId;
        this.audioType = pageId == 0 ? AudioType.READING_COVER : AudioType.READING_INSIDE;
    }

    @Override
    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }


    /**
     * MataTo is excluded from both JSON output and JSON input, so it is only ever set in code.
     */
    @JSONField(serialize=false)
    @Override
    public MataTo getMataTo() {
        return mataTo;
    }

    @JSONField(deserialize=false)
    @Override
    public void setMataTo(MataTo mataTo) {
        this.mataTo = mataTo;
    }

    /**
     * Two entries with the same URL are equal even when book or page differ; BookPlayer.isCanPlay
     * relies on this to refuse a repeat of the audio being prepared or played. The URL must be
     * non-null here.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BookAudio)) return false;
        BookAudio bookAudio = (BookAudio) obj;
        return getAudioUrl().equals(bookAudio.getAudioUrl());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getAudioUrl());
    }

    @Override
    public String toString() {
        return "BookAudio{"+
                ", bookId=" + bookId +
                ", pageId=" + pageId +
                ", audioUrl='" + audioUrl + '\'' +
                '}';
    }
}
