/*
 * Holds the list of Page objects under the property name audioPages, read and replaced as a whole.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

public class PageAudio {
    private List<Page> audioPages;

    public List<Page> getAudioPages() {
        return audioPages;
    }

    public void setAudioPages(List<Page> audioPages) {
        this.audioPages = audioPages;
    }
}
