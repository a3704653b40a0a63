/*
 * Wraps one voiceUrl string and is Serializable, so it can sit inside a serialized KbookListBean
 * list.
 */
package com.zalvotia.kidbook.bean;

import java.io.Serializable;

/**
 * One recorded page voice.
 */
public class KListBean implements Serializable {

    private String voiceUrl;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
