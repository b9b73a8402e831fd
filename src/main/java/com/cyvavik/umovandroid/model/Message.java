/*
 * Holds one message received from the server: its sender, subject, body and date text, and two
 * flags for whether the agent may reply and whether the message has been read. Messages that share
 * a messageOriginId belong to one conversation, and the agent's replies point to the same id.
 * toString gives the subject, or the body when there is no subject.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import java.io.Serializable;

/**
 * A message the server sent to the agent (from the management panel or another agent). Messages
 * with the same messageOriginId form one conversation, with the agent's replies (MessageHistorical).
 */
public class Message implements Serializable, AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	/** the conversation: the id of the message that started it */
	private int messageOriginId;
	private int senderAgentId;
	private String senderName = "";
	private String subject = "";
	private String message = "";
	private String dateAndTime = "";
	/**
	 * True when the message accepts no reply; the default false allows one.
	 */
	private boolean notCanReply;
	private boolean read;

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public int getMessageOriginId() {
		return messageOriginId;
	}

	public void setMessageOriginId(int messageOriginId) {
		this.messageOriginId = messageOriginId;
	}

	public int getSenderAgentId() {
		return senderAgentId;
	}

	public void setSenderAgentId(int senderAgentId) {
		this.senderAgentId = senderAgentId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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

	public boolean isNotCanReply() {
		return notCanReply;
	}

	public void setNotCanReply(boolean notCanReply) {
		this.notCanReply = notCanReply;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	@Override
	public String toString() {
		// A null or empty subject falls back to the body. Subject "" with message "Call me" gives
		// "Call me", while subject "Visit" gives "Visit" whatever the body.
		return subject == null || subject.length() == 0 ? message : subject;
	}

}
