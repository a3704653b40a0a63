/*
 * Bundles the three MediaPlayer callbacks and the audio-focus callback into one type, so Player
 * can register itself for all of them.
 */
package com.zalvotia.kidbook.discern;

import android.media.AudioManager;
import android.media.MediaPlayer;

public interface PlayerListener extends MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        AudioManager.OnAudioFocusChangeListener {

}
