package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import java.io.Serializable;

/**
 * A reply the agent wrote to a conversation (Message.messageOriginId): kept until it goes to the server
 * on the sync of its sync counter.
 */
public class MessageHistorical implements Serializable, AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	private int messageOriginId;
	/** the agent the reply goes to */
	private int agentId;
	private String message = "";
	private String dateAndTimeSend = "";
	private int syncCounter;
	private boolean sent;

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

	public int getAgentId() {
		return agentId;
	}

	public void setAgentId(int agentId) {
		this.agentId = agentId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDateAndTimeSend() {
		return dateAndTimeSend;
	}

	public void setDateAndTimeSend(String dateAndTimeSend) {
		this.dateAndTimeSend = dateAndTimeSend;
	}

	public int getSyncCounter() {
		return syncCounter;
	}

	public void setSyncCounter(int syncCounter) {
		this.syncCounter = syncCounter;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

}
