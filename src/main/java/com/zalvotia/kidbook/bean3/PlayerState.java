/*
 * Pairs a url string with a SuperPlayerDef.PlayerState value from the player library; both fields
 * start null, so getState() returns null until setState is called.
 */
package com.zalvotia.kidbook.bean3;

import com.tencent.liteav.demo.superplayer.SuperPlayerDef;

/**
 * State of the video player for a url; built locally.
 */
public class PlayerState {

    private String url;
    private SuperPlayerDef.PlayerState state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SuperPlayerDef.PlayerState getState() {
        return state;
    }

    public void setState(SuperPlayerDef.PlayerState state) {
        this.state = state;
    }
}
