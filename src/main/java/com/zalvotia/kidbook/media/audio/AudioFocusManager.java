/*
 * Asks the system for lasting audio focus on the music stream and releases it on request. As the
 * registered focus listener, it pauses the shared AudioPlayer when focus is lost for good or for a
 * while.
 */
package com.zalvotia.kidbook.media.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and gives up the music audio focus for AudioPlayer; losing the focus pauses playback.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final AudioManager mAudioManager;

    public AudioFocusManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestAudioFocus() {
        // Returns false both when no AudioManager was obtained and when the system refuses the
        // request.
        return mAudioManager != null && mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Ducking losses and focus gains match no case, so nothing happens for them and
                // playback never resumes on its own here.
                AudioPlayer.getInstance().pause();
                break;
        }
    }
}
