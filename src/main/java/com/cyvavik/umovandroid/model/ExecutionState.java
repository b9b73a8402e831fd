package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Where the agent left an item incomplete (section and item; 0 when none), so the sections and
 * items lists can flag it. Read from the agent's settings (SystemParameters' pending item) by
 * ExecutionStateService.
 */
public class ExecutionState implements Serializable {

	private static final long serialVersionUID = 1L;

	private int incompleteItemSectionId;
	private int incompleteItemId;

	public int getIncompleteItemSectionId() {
		return incompleteItemSectionId;
	}

	public void setIncompleteItemSectionId(int incompleteItemSectionId) {
		this.incompleteItemSectionId = incompleteItemSectionId;
	}

	public int getIncompleteItemId() {
		return incompleteItemId;
	}

	public void setIncompleteItemId(int incompleteItemId) {
		this.incompleteItemId = incompleteItemId;
	}
}
