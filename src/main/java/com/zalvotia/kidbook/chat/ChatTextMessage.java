/*
 * Chat message holding a text body: the timestamp goes to ChatMessage and the content is stored
 * through setContent.
 */
package com.zalvotia.kidbook.chat;

public class ChatTextMessage extends ChatMessage
{
	private String mContent;

	//******************************************************************

	public ChatTextMessage(long time, String content) {
		super(time);

		setContent(content);
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public String getContent() {
		return mContent;
	}
}
