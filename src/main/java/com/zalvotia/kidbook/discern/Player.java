/*
 * Wraps one MediaPlayer that plays either a URL or a raw resource, always prepared asynchronously.
 * Playback start, error, completion and stop are reported to a single IListener, together with the
 * Link tag stored at start. Player registers itself as the MediaPlayer callback and the
 * audio-focus listener. Every start first resets the player, which stops current playback and
 * reports onPlayStop. After release, the next start builds a fresh MediaPlayer through
 * resetPlayer. Audio focus is requested only in the resource variant.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.LogManager;

import java.io.File;
import java.io.IOException;

public class Player implements PlayerListener {

    private static final String TAG = "Player";

    /**
     * Read from MainApp when a Player is constructed; used for the package name and resource URIs.
     */
    private Context context = MainApp.instances.getApplicationContext();

    /**
     * Cached values, refreshed in onPrepared and by the getters while a MediaPlayer exists. After
     * release the getters return the last cached numbers.
     */
    private int duration;
    private int position;

    private MediaPlayer mediaPlayer;

    /**
     * preparePath is the source awaiting preparation; onPrepared copies it into playPath once
     * playback begins.
     */
    private String preparePath;
    private String playPath;

    private String pkgName;

    private IListener iListener;

    private Link link;

    private AudioManager audioManager;

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    public Player() {
        pkgName = context.getPackageName();
        initPlayer();
        audioManager = (AudioManager) MainApp.instances.getSystemService(Context.AUDIO_SERVICE);
    }

    public String getPlayPath() {
        return playPath;
    }

    /**
     * This package-private URL variant leaves link unchanged, so its callbacks report whatever
     * Link an earlier start stored.
     */
    void startPlayer(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            resetPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // Set only after prepareAsync returns. If setDataSource throws IOException, the old
            // value stays and onPlayError fires.
            preparePath = url;
        } catch (IOException e) {
            e.printStackTrace();
            onPlayError();
        }
    }

    public void startPlayer(String url, Link link) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            resetPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            preparePath = url;
            this.link = link;
        } catch (IOException e) {
            e.printStackTrace();
            onPlayError();
        }
    }

    void startPlayer(int resId, Link link) {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        try {
            resetPlayer();
            Uri uri = Uri.parse("android.resource://" + pkgName + File.separator + resId);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
            this.link = link;
        } catch (IOException e) {
            e.printStackTrace();
            onPlayError();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Only a playing player is stopped and reported. One that is paused or still preparing is left
     * as is, and onPlayStop is not called.
     */
    public void stopPlayer() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.stop();
        if (iListener == null) {
            return;
        }
        iListener.onPlayStop(link);
    }

    /**
     * Stopping comes before the listeners are cleared, so onPlayStop still reaches IListener. Any
     * exception is printed and swallowed. A second call finds mediaPlayer null and only abandons
     * focus again.
     */
    public void release() {
        try {
            audioManager.abandonAudioFocus(this);
            if (mediaPlayer != null) {
                stopPlayer();
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only permanent focus loss stops playback; transient loss and ducking are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            stopPlayer();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        duration = mediaPlayer.getDuration();
        position = mediaPlayer.getCurrentPosition();
        mediaPlayer.start();
        playPath = preparePath;
        if (iListener != null) {
            iListener.onPlayStart(mediaPlayer, link);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (iListener != null) {
            LogManager.e(TAG, "播放错误:what" + what + " extra" + extra);
            iListener.onPlayError(link);
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (iListener != null) {
            iListener.onPlayCompletion(link);
        }
    }

    int getPlayerDuration() {
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    int getPlayerPosition() {
        if (mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * With an existing player this stops it, which may report onPlayStop with the old link. With
     * none, it creates one. reset then puts it in the idle state that setDataSource requires.
     */
    private void resetPlayer() {
        if (mediaPlayer != null) {
            stopPlayer();
        } else {
            initPlayer();
        }
        mediaPlayer.reset();
    }

    private void onPlayError() {
        if (iListener != null) {
            iListener.onPlayError(link);
        }
    }

    public interface IListener {
        void onPlayStart(MediaPlayer mediaPlayer, Link link);

        void onPlayError(Link link);

        void onPlayCompletion(Link link);

        void onPlayStop(Link link);
    }

}
