/*
 * A single shared player that works through a queue of stories with one ManagedMediaPlayer, which
 * play builds through init when none exists. play(Story) resets the player, sets the story's URL
 * and calls prepareAsync; onPrepared then starts playback, requests audio focus and holds a Wi-Fi
 * lock, and onCompletion either moves on through hasNext and next or stops. The queue, index and
 * play mode are shared state: getNextPlaying and getPreviousPlaying move the index by mode, and
 * getPlaying pulls it back into range. State changes are reported through BasePlayReceiver
 * broadcasts and EventBus posts, and release tears everything down so the next play rebuilds it.
 */
package com.zalvotia.kidbook.media.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.view.widget.PlayAudioWindowUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as all four listeners in init, so every callback from the current player comes
 * back to this one object.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    /**
     * ORDER steps through once and ends at the last story, LOOP wraps around, RANDOM picks any
     * index, and REPEAT replays the current index.
     */
    public enum PlayMode {
        ORDER,
        LOOP,
        RANDOM,
        REPEAT
    }

    private static final String TAG = "AudioPlayer";

    private ManagedMediaPlayer mMediaPlayer;
    private PlayMode mPlayMode = PlayMode.ORDER;
    private List<Story> mQueue;
    /**
     * Position in mQueue; release sets it to -1, and it can sit out of range until getPlaying
     * pulls it back.
     */
    private int mQueueIndex;
    private WifiManager.WifiLock wifiLock;

    private AudioFocusManager audioFocusManager;

    public static AudioPlayer getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is only initialised on the first getInstance call, and the JVM runs that
     * initialisation once, so there is a single instance.
     */
    private static class SingletonHolder {
        private static AudioPlayer instance = new AudioPlayer();

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion is reported before the next story starts, so receivers see the old story
        // finish first.
        BasePlayReceiver.sendBroadcastCompletion(MainApp.instances);
        if (this.hasNext()) {
            // 播放下一条
            this.next();
        } else {
            // 播放完毕, 停止播放
            this.stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // start runs before the prepared broadcast, so receivers that query the player already
        // find it playing.
        this.start();
        BasePlayReceiver.sendBroadcastPrepared(MainApp.instances);
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        BasePlayReceiver.sendBroadcastBufferingUpdate(MainApp.instances, i);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // -38 is reported when the player is called in an invalid state; ignore it
        if (what == -38)
            return true;
        // release resets the index to -1 and drops the player, so next() rebuilds it through init.
        // The index is kept across release, so the queue moves on from the failed story.
        int index = mQueueIndex;
        this.release();
        mQueueIndex = index;
        this.next();
        BasePlayReceiver.sendBroadcastError(MainApp.instances, what, extra);
        return false;
    }

    /**
     * 初始化播放器
     */
    public void init() {
        // 初始化播放器
        mMediaPlayer = new ManagedMediaPlayer();
        // 设置模式
        mMediaPlayer.setWakeMode(MainApp.instances, PowerManager.PARTIAL_WAKE_LOCK);
        // 设置流类型
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 设置监听
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnErrorListener(this);

        // Lock Wifi
        wifiLock = ((WifiManager) MainApp.instances.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE)).createWifiLock(
                WifiManager.WIFI_MODE_FULL, "mylock");

        // Built anew on each init because release sets this field and wifiLock to null.
        audioFocusManager = new AudioFocusManager(MainApp.instances);

    }

    public void setPlayIndex(int startIndex) {
        this.mQueueIndex = startIndex;
    }

    public void setQueue(List<Story> queue) {
        this.mQueue = queue;
    }

    public void setQueueAndIndex(List<Story> queue, int startIndex) {
        this.mQueue = queue;
        this.mQueueIndex = startIndex;
    }

    private Story nowPlaying;

    private void play(Story source) {
        if (source == null) {
            Log.e(TAG, "没有可用资源");
            return;
        }
        if (mMediaPlayer == null) {
            this.init();
        }

        // A player still in INITIALIZED is taken to be preparing the previous source, so the
        // request is dropped instead of resetting it mid-prepare.
        if (getStatus() == ManagedMediaPlayer.Status.INITIALIZED) {
            Log.e(TAG, "正在准备上一个资源，请稍候");
            return;
        }

        // Sleep-by-count check: after closeByPlayCount(2) sets playCount to 0, the next play makes
        // it 1 and goes ahead, and the one after makes it 2, so it stops the service instead of
        // playing. The default closeCount of 9999 keeps this from firing in practice.
        PlayerService.playCount++;
        if (PlayerService.playCount >= PlayerService.closeCount) {
            PlayerService.stopPlayService();
            PlayerService.timingCloseIndex = 0;
            PlayerService.playCount = 0;
            PlayerService.closeCount = 9999;
            return;
        }
        // reset returns the player to idle, which setDataSource needs before a new source can be
        // set.
        mMediaPlayer.reset();
        nowPlaying = source;
        BasePlayReceiver.sendBroadcastInitSource(MainApp.instances, nowPlaying);

        // Playback continues asynchronously in onPrepared once prepareAsync finishes.
        this.play(source.getAudioUrl());

    }

    private void play(String url) {
        try {
            Log.e(TAG, "play");
            mMediaPlayer.setDataSource(url);

            mMediaPlayer.prepareAsync(); // 准备开始
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "该资源无法播放");
            BasePlayReceiver.sendBroadcastError(MainApp.instances, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                    MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void start() {
        Log.e(TAG, "start");
        // Playback goes ahead even when focus is refused; the failure is only logged.
        if (!audioFocusManager.requestAudioFocus()) {
            Log.e(TAG, "获取音频焦点失败");
        }

        mMediaPlayer.start();// 开始播放
        // A WifiLock counts acquires by default, so checking isHeld keeps one release enough to
        // free it.
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
        EventBus.getDefault().post(PlayAudioWindowUtil.PLAY_AUDIO_STATUS_UPDATE);
        BasePlayReceiver.sendBroadcastPlayStatus(MainApp.instances);
    }

    public void pause() {
        // Pausing only acts from STARTED; in any other state nothing happens and nothing is
        // broadcast.
        if (this.getStatus() == ManagedMediaPlayer.Status.STARTED) {
            mMediaPlayer.pause();

            if (wifiLock.isHeld()) {
                wifiLock.release();
            }

            BasePlayReceiver.sendBroadcastPlayStatus(MainApp.instances);
            EventBus.getDefault().post(PlayAudioWindowUtil.PLAY_AUDIO_STATUS_UPDATE);
            // The null check matters after release, which sets the focus manager to null.
            if (audioFocusManager != null) {
                audioFocusManager.abandonAudioFocus();
            }
        }
    }

    public void resume() {
        if (getStatus() == ManagedMediaPlayer.Status.PAUSED) {
            this.start();
        }
    }

    public void stop() {
        // stop acts only from STARTED, PAUSED or COMPLETED; with no player getStatus reports
        // STOPPED, so nothing happens.
        if (this.getStatus() == ManagedMediaPlayer.Status.STARTED
                || this.getStatus() == ManagedMediaPlayer.Status.PAUSED
                || this.getStatus() == ManagedMediaPlayer.Status.COMPLETED) {
            mMediaPlayer.stop();

            if (wifiLock.isHeld()) {
                wifiLock.release();
            }

            BasePlayReceiver.sendBroadcastPlayStatus(MainApp.instances);
            EventBus.getDefault().post(PlayAudioWindowUtil.PLAY_AUDIO_STATUS_UPDATE);
            if (audioFocusManager != null)
                audioFocusManager.abandonAudioFocus();

        }
    }

    public void release() {
        // A second release with no player does nothing.
        if (mMediaPlayer == null)
            return;
        nowPlaying = null;
        mQueueIndex = -1;
        Log.d(TAG, "release");
        mMediaPlayer.release();
        mMediaPlayer = null;
        if (audioFocusManager != null)
            audioFocusManager.abandonAudioFocus();
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        // wifiLock and audioFocusManager go null together with the player; init recreates all
        // three, and the other methods only reach wifiLock when a player exists.
        wifiLock = null;
        audioFocusManager = null;
        PlayAudioWindowUtil.hideWindow();

        EventBus.getDefault().post(PlayAudioWindowUtil.PLAY_AUDIO_STATUS_UPDATE);
    }

    public void seekTo(int position) {
        // Seeking is only passed on in states where the player has a prepared source.
        if (this.getStatus() == ManagedMediaPlayer.Status.STARTED
                || this.getStatus() == ManagedMediaPlayer.Status.PAUSED
                || this.getStatus() == ManagedMediaPlayer.Status.COMPLETED)
            mMediaPlayer.seekTo(position);
    }

    public void play() {
        // Plays whatever the current index points at; an index of -1 or past the end yields null
        // after clamping, so nothing plays.
        play(this.getPlaying(mQueueIndex));
    }

    public void next() {
        play(this.getNextPlaying());
    }

    public void previous() {
        play(this.getPreviousPlaying());
    }

    public Story getNowPlaying() {
        // Before the first play or after release this falls back to the queue entry at the index,
        // and that lookup can clamp the index as a side effect.
        if (nowPlaying != null)
            return nowPlaying;
        return this.getPlaying(mQueueIndex);
    }

    public int getCurrentPosition() {
        // Outside STARTED and PAUSED the position reads as 0, including after completion.
        if (this.getStatus() == ManagedMediaPlayer.Status.STARTED
                || this.getStatus() == ManagedMediaPlayer.Status.PAUSED) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (this.getStatus() == ManagedMediaPlayer.Status.STARTED
                || this.getStatus() == ManagedMediaPlayer.Status.PAUSED) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }


    public ManagedMediaPlayer.Status getStatus() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getState();
        }
        // With no player the status reads as STOPPED.
        return ManagedMediaPlayer.Status.STOPPED;
    }


    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public PlayMode getPlayMode() {
        return mPlayMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.mPlayMode = playMode;
    }

    public int getQueueIndex() {
        return mQueueIndex;
    }

    public List<Story> getQueue() {
        // Hands back a fresh empty list when no queue is set; that list is not stored.
        return mQueue == null ? new ArrayList<Story>() : mQueue;
    }


    /**
     * Always true outside ORDER. In ORDER it is true while the index is below the last item.
     */
    public boolean hasNext() {
        // mQueue must be set before this is called. With 3 stories in ORDER, index 1 gives true
        // and index 2 gives false, so onCompletion stops.
        return mPlayMode != PlayMode.ORDER || mQueueIndex < mQueue.size() - 1;
    }

    private Story getNextPlaying() {
        switch (mPlayMode) {
            case ORDER:
                //更新Index值进行播放
                return getPlaying(++mQueueIndex);
            case REPEAT:
                return getPlaying(mQueueIndex);
            case LOOP:
                // Wraps forward: with 3 stories, index 2 becomes 0.
                mQueueIndex = (mQueueIndex + 1) % mQueue.size();
                return getPlaying(mQueueIndex);
            case RANDOM:
                Random ran = new Random();
                // Any index from 0 to size minus 1 can come up, including the current one.
                mQueueIndex = ran.nextInt(mQueue.size()) % mQueue.size();
                return getPlaying(mQueueIndex);
        }
        return null;
    }

    private Story getPreviousPlaying() {
        switch (mPlayMode) {
            case ORDER:
                // At index 0 this asks for -1; getPlaying clamps the field to 0 and returns null,
                // so nothing plays.
                return getPlaying(--mQueueIndex);
            case REPEAT:
                return getPlaying(mQueueIndex);
            case LOOP:
                // Adding size before subtracting keeps the value non-negative: with 3 stories,
                // index 0 becomes 2.
                mQueueIndex = (mQueueIndex + mQueue.size() - 1) % mQueue.size();
                return getPlaying(mQueueIndex);
            case RANDOM:
                Random ran = new Random();
                mQueueIndex = ran.nextInt(mQueue.size()) % mQueue.size();
                return getPlaying(mQueueIndex);
        }
        return null;
    }


    /**
     * Clamps the mQueueIndex field but looks up the index passed in, so an out-of-range request
     * gives null even though the field is corrected.
     */
    private Story getPlaying(int index) {
        Log.e(TAG, "Play index : " + index);
        if (mQueue != null && !mQueue.isEmpty()) {
            if (mQueueIndex >= mQueue.size())
                mQueueIndex = mQueue.size() - 1;
            if (mQueueIndex < 0)
                mQueueIndex = 0;
        }
        if (mQueue != null && !mQueue.isEmpty()) {
            if (index >= 0 && index < mQueue.size())
                return mQueue.get(index);
        }
        return null;
    }


}
