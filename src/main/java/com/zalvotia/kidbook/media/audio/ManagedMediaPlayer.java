/*
 * Tracks a MediaPlayer's lifecycle in mState, updating it after each overridden call. reset gives
 * IDLE, setDataSource(String) gives INITIALIZED, start gives STARTED, pause gives PAUSED, and stop
 * and release both give STOPPED; the prepared and completion callbacks give PREPARED and
 * COMPLETED. The player registers itself as the real listener and forwards to the caller's
 * listeners, so the state is already updated when caller code runs.
 */
package com.zalvotia.kidbook.media.audio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * MediaPlayer that remembers which state it is in, so callers can check before acting.
 */
public class ManagedMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    public enum Status {
        IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED
    }

    private Status mState;
    private OnCompletionListener mOnCompletionListener;
    private OnPreparedListener mOnPreparedListener;

    public ManagedMediaPlayer() {
        super();
        mState = Status.IDLE;
        // Uses super because this class's own setters only store the caller's listener; calling
        // them would never register this object with MediaPlayer.
        super.setOnCompletionListener(this);
        super.setOnPreparedListener(this);
    }

    @Override
    public void reset() {
        super.reset();
        mState = Status.IDLE;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // The state changes only after super returns, so a call that throws leaves the previous
        // state in place.
        super.setDataSource(path);
        mState = Status.INITIALIZED;
    }

    @Override
    public void start() {
        super.start();
        mState = Status.STARTED;
    }

    @Override
    public void pause() {
        super.pause();
        mState = Status.PAUSED;
    }

    @Override
    public void stop() {
        super.stop();
        mState = Status.STOPPED;
    }

    @Override
    public void release() {
        super.release();
        // A released player reports STOPPED, the same as one that was only stopped, so getState
        // cannot tell the two apart.
        mState = Status.STOPPED;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = Status.COMPLETED;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mState = Status.PREPARED;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
    }

    public Status getState() {
        return mState;
    }
}
