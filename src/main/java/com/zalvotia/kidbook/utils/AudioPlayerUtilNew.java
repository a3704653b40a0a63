/*
 * Wraps one MediaPlayer that streams audio from a URL and reports start, completion and error to a
 * caller's callback. Each play() call requests audio focus. play() remembers the last URL. Calling
 * it again with that URL resumes only once preparation has finished. A different URL stops the
 * current track, resets the player and prepares it asynchronously, and onPrepared then starts
 * playback. Completion, error, release and stopping while playing clear the remembered URL, so the
 * next play() loads the source again. release() frees the player and gives up focus, and a later
 * play() builds a new player.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zalvotia.kidbook.common.MainApp;

import java.io.IOException;

public class AudioPlayerUtilNew implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
    private MediaPlayer mPlayer;
    private NewPlayerCallBack callBack;
    /**
     * URL of the currently loaded source. It is emptied after completion, error, release, a failed
     * setDataSource or stop() while playing.
     */
    private String playUrl;
    private AudioManager audioManager;
    /**
     * Set true in onPrepared and false before each new data source is set. It decides whether a
     * repeated play() for the same URL may call start().
     */
    private boolean prepared;

    /**
     * 失去音频焦点时停止播放
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a permanent focus loss stops playback. Transient losses and ducking requests leave
        // it playing.
        if(focusChange==AudioManager.AUDIOFOCUS_LOSS){
            if(isplaying())stop();
        }
    }

    public interface NewPlayerCallBack {
        void start(MediaPlayer player);

        void complete();

        void error();
    }

    public AudioPlayerUtilNew(NewPlayerCallBack callBack) {
        this.mPlayer = new MediaPlayer();
        this.callBack = callBack;
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        audioManager=(AudioManager)MainApp.instances.getSystemService(Context.AUDIO_SERVICE);
    }


    public void play(final String playUrl) {
        // Focus is requested before the URL is checked, so a call with an empty URL still takes
        // focus.
        audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        if (TextUtils.isEmpty(playUrl)) {
            if (callBack != null) {
                // The toast and the error callback appear only when a callback was supplied.
                PostToast.show("语音文件不存在");
                callBack.error();
            }
            return;
        }
        // The player is rebuilt here after release() has nulled it.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
        }
        if (playUrl.equals(this.playUrl)) {
            // If the same URL is still preparing, nothing happens here, and onPrepared will start
            // it.
            if (prepared) start();
        } else {
            // stop() fires complete() on the callback if the old track was still playing, before
            // the new one loads.
            stop();
            mPlayer.reset();
            prepared = false;
            try {
                mPlayer.setDataSource(playUrl);
                mPlayer.prepareAsync();
                // The URL is remembered only after setDataSource and prepareAsync did not throw.
                this.playUrl = playUrl;
            } catch (IOException e) {
                e.printStackTrace();
                LogManager.d(getClass().getSimpleName(), e.getMessage());
                PostToast.show(e.getMessage());
                if (callBack != null) callBack.error();
                // Clearing the URL lets a retry with the same address take the loading path again.
                this.playUrl = "";
            }
        }
    }

    public boolean isplaying() {
        if (mPlayer != null) return mPlayer.isPlaying();
        return false;
    }

    public void stop() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                playUrl = "";
                mPlayer.stop();
                if (callBack != null) {
                    callBack.complete();
                }
            }
        }
    }

    public void release() {
        if (mPlayer != null) {
            stop();
            mPlayer.release();
            mPlayer = null;
        }
        playUrl = "";
        audioManager.abandonAudioFocus(this);
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        mediaPlayer.start();
        if (callBack != null) {
            callBack.start(mediaPlayer);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (callBack != null) {
            LogManager.d(getClass().getSimpleName(), "播放错误:what" + what + " extra" + extra);
            PostToast.show("播放错误:what" + what + " extra" + extra);
            callBack.error();
        }
        playUrl = "";
        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // onCompletion, which fires complete() after error().
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (callBack != null) {
            callBack.complete();
        }
        playUrl = "";
    }

    /**
     * Exposes the internal player, which is null after release().
     */
    public MediaPlayer getmPlayer(){
        return mPlayer;
    }
}
