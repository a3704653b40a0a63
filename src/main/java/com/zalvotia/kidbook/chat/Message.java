/*
 * Root chat message type holding one timestamp, set once by the constructor and exposed as a
 * public final field.
 */
package com.zalvotia.kidbook.chat;

/**
 * 说明：聊天消息
 *
 */
public class Message {
	/**
	 * 时间
	 */
	public final long mTime;

	//*********************************************************

	public Message(long time) {
		mTime = time;
	}

	public static String generateTimeWords(long time) {
		String timeWords = "昨天 19:00";

		return timeWords;
	}
}
