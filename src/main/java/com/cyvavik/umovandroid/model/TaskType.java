package com.cyvavik.umovandroid.model;

/**
 * A type of task (TASKTYPE).
 */
public class TaskType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String description = "";
	/** the tasks of this type have a chat with the office */
	private boolean enableChat;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isEnableChat() {
		return enableChat;
	}

	public void setEnableChat(boolean enableChat) {
		this.enableChat = enableChat;
	}

	@Override
	public String toString() {
		return description;
	}

}
