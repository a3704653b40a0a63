/*
 * Plays raw audio resources of the host application through MediaPlayer subclasses kept in a map
 * by id, with one default player created up front. A request that arrives while its player is busy
 * is appended to a shared queue instead of interrupting it. When a player completes or errors, the
 * head of the queue is played by force on the default player. An errored player is released and
 * replaced in the map by a fresh one with the same id and stream type.
 */
package com.pelmebex.lib.player.pool;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundPoolPlayer {

	private static final String DEFAULT_PLAYER_ID = "default";
	
	private static final String URI_SCHEME = "android.resource://";
	
	private Context mContext;
	private Map<String, Player> players = new HashMap<String, SoundPoolPlayer.Player>(1);
	/**
	 * Resource ids waiting to play, oldest first; filled by play when a player is busy and drained
	 * one per completion or error.
	 */
	private List<Integer> quene = new ArrayList<>();

	public SoundPoolPlayer(Context context) {
		this.mContext = context;
		// The default entry is always present, so play can fall back to it for a null or unknown
		// id; 5 is passed as its audio stream type.
		players.put(DEFAULT_PLAYER_ID, new Player(DEFAULT_PLAYER_ID ,5));
	}

	public boolean play(int resId) {
		return play( DEFAULT_PLAYER_ID, resId, false);
	}
	
	// 开始播放下一个语音
	private void trickQuene() {
		int size = quene == null ? 0 : quene.size();
		// 播放下一个声音
		if( size > 0) {
			Integer resId = quene.get(0);
			play(DEFAULT_PLAYER_ID, resId, true);
			// Removing the Integer object, not an index, drops the first equal entry, which is the
			// one just taken from index 0.
			quene.remove( resId);
		}
	}
	
	// 仅支持音频，不支持自定义播放器,id播放器id
	public boolean play(String id, int resId, boolean isForce) {
		Player player = id==null? null: players.get( id);
		if (player == null) {
			player = players.get( DEFAULT_PLAYER_ID);
		}

		try {
			Application applicaion = Util.getApplication(mContext);
			if( applicaion == null) {
				Debug.E(getClass(), "paly voice failed.application="+applicaion);
				return false;
			}
			
			boolean isPlaying = player.isPlaying();
			// With isForce false, a busy player only queues the id, and the call still reports
			// true.
			if( isPlaying && !isForce) {
				quene.add( resId);
				return true;
			}
			
			player.reset();
			String path = URI_SCHEME+ applicaion.getPackageName() + File.separator+ resId;
			Uri uri = Uri.parse( path);
			player.setDataSource(mContext, uri );
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	public Player getPlayer( String id) {
		return id==null? null: players.get( id);
	}

	private class Player extends MediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
		private String playerId;
		private int audioStreamType;
		
		public Player(String playerId) {
			 this( playerId, AudioManager.STREAM_MUSIC);
		}
		
		public Player(String playerId, int audioStreamType) {
			this.playerId = playerId;
			this.audioStreamType= audioStreamType;
			this.setAudioStreamType(audioStreamType);
			this.setOnCompletionListener(this);
			this.setOnErrorListener(this);
		}
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			this.reset();
			this.release();
			players.put( playerId, new Player( playerId, audioStreamType));
			trickQuene();
			return false;
		}

		@Override
		public void onCompletion(MediaPlayer v) {
			// 播放完一个语音后播放队列中的下一个
			trickQuene();
		}

	}

}
