/*
 * Chat message that carries an audio clip: the constructor passes the timestamp up the chain and
 * stores the clip's duration in seconds and its path through the setters.
 */
package com.zalvotia.kidbook.chat;

public class ChatAudioMessage extends ChatMessage
{
	/**
	 * 音频播放时长，单位：秒
	 */
	private int mDuration;
	
	/**
	 * 	音频播放地址
	 */
	private String mAudioPath;

	//******************************************************************

	public ChatAudioMessage(long time, int duration, String audioPath) {
		// The timestamp must go to the superclass, because Message keeps it in a final field that
		// only its constructor sets.
		super(time);

		setDuration(duration);
		setAudioPath(audioPath);
	}
	
	//==========================================
	// setters / getters
	//==========================================
	public String getAudioPath() {
		return mAudioPath;
	}

	public int getDuration() {
		return mDuration;
	}

	public void setAudioPath(String audioPath) {
		mAudioPath = audioPath;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}
}
