/*
 * Carries one page's picture URL, text content and voice URL through plain getters and setters.
 */
package com.zalvotia.kidbook.bean;

/**
 * One page of a picture book: picture, text and voice.
 */
public class BookPageBean {

    private String picUrl;
    private String content;
    /**
     * Any of the three may stay null until set; the bean does no checking.
     */
    private String voiceUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
