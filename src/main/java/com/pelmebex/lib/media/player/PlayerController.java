/*
 * Declares what a media player controller offers: playing, pausing and replaying by media type,
 * playing from a Quene or a path, stepping with pre and next, play modes, seeking, stopping, video
 * output on a TextureView, and queries for the current media, position and state. Most commands
 * report their outcome as a boolean, and every implementation also serves as a DurationCallback.
 */
package com.pelmebex.lib.media.player;

import android.view.TextureView;

import com.pelmebex.lib.lyric.views.DurationCallback;
import com.pelmebex.lib.media.Media;
import com.pelmebex.lib.shardpreferences.SH;

public interface PlayerController extends DurationCallback {

	boolean conditionalPlay(String from, int playMediaType);

	boolean conditionalPause(String from, int pauseMediaType);

	boolean isPlaying();

	boolean isPlaying(int mediaType);

	int getPlayingType();

	int getPlayerState();

	/**
	 * Redeclared from DurationCallback, so one implementation satisfies both interfaces.
	 */
	@Override
	int getCurrentDuration();

	int getDuration();

	Media getPlaying();

	String getPlayingPath();

	boolean playPause(int position);

	boolean play(Quene instance);

	boolean play(Quene instance, int position);

	boolean play(Quene instance, int position, int playType);

	boolean play(int position);

	boolean play(int position, int playType);

	boolean replay(int mediaType);

	boolean replacePlayingQuene(final Quene instance);

	boolean play(String path, int mediaType);

	int getPlayMode();

	int changeMode(int mode);

	boolean pre();

	boolean next();

	boolean pause(int mediaType);

	boolean setNext(String earphonePath);

	boolean setNext(int targetState);

	boolean setNext(Media media);

	public boolean seekTo(float offset);

	boolean stop();

	public SH getSH();

	public boolean setVideoDisplay(TextureView textureView);

	int getHandPauseMediaType();

	boolean triggerMemory();

	Quene getPlayingQueneCopy();

	Media getLastMemory(int mediaType);

	int getAudioFocusPauseMediaType();

	int getPlayingIndex();
}
