/*
 * Base for chat entries such as audio and text messages. It adds a sender, a receiver, their
 * nicknames and an is-self flag to the timestamp that Message holds.
 */
package com.zalvotia.kidbook.chat;

/**
 * 描述：该控制系统的聊天会话
 *       它有多个子类，你可以显示：
 *       1、音频消息
 *       2、文本消息等
 */
public class ChatMessage extends Message
{
	/**
	 * 发送者
	 */
	private String mFrom;
	
	/**
	 * 接收者
	 */
	private String mTo;

	/**
	 * 发送者昵称
	 */
	private String mFromNickName = "爷爷";

	/**
	 * 接收者昵称
	 */
	private String mToNickName = "奶奶";
	
	/**
	 * 是否自己的消息
	 */
	private boolean mIsSelf = (System.currentTimeMillis() % 2 == 0);
	
	//******************************************************************
	
	public ChatMessage(long time) {
		super(time);
	}

	//==========================================================

	public boolean isSelf() {
		return mIsSelf;
	}

	//===================== getter / setter =====================

	public String getFrom() {
		return mFrom;
	}

	public String getTo() {
		return mTo;
	}

	public String getFromNickName() {
		return mFromNickName;
	}

	public String getToNickName() {
		return mToNickName;
	}
}
