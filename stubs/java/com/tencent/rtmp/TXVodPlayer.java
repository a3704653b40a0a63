/* Plain stand-in for the Tencent LiteAV VOD player (not available here): only the members this app
 * calls. It keeps the player state (url, playing/paused, position) but decodes nothing, so no play
 * events are reported and the duration stays unknown (0). */
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Context context;
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private TXCloudVideoView playerView;
    private boolean autoPlay = true;
    private int renderRotation;
    private int renderMode;

    private String url;
    private boolean playing;
    private float position;

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    /** Returns 0 when the url is taken, -1 for an empty url. */
    public int startVodPlay(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        this.url = url;
        this.position = 0;
        this.playing = autoPlay;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        playing = false;
        position = 0;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url != null) {
            playing = true;
        }
    }

    /** Position in seconds. */
    public void seek(float time) {
        if (url != null) {
            position = Math.max(0, time);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Seconds. */
    public float getCurrentPlaybackTime() {
        return position;
    }

    /** Seconds; 0 while unknown (nothing is decoded here). */
    public float getDuration() {
        return 0;
    }
}
