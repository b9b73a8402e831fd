package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * One line of a conversation on the messages screen: a message received (Message) or a reply of the
 * agent (MessageHistorical).
 */
public class ConversationMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int messageOriginId;
	private String message = "";
	private String dateAndTime = "";
	private String senderName = "";
	/** a reply of the agent (shown on the other side) */
	private boolean sentByAgent;

	public int getMessageOriginId() {
		return messageOriginId;
	}

	public void setMessageOriginId(int messageOriginId) {
		this.messageOriginId = messageOriginId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDateAndTime() {
		return dateAndTime;
	}

	public void setDateAndTime(String dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public boolean isSentByAgent() {
		return sentByAgent;
	}

	public void setSentByAgent(boolean sentByAgent) {
		this.sentByAgent = sentByAgent;
	}

}
