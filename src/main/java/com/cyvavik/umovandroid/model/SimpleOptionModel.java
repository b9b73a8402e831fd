package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.action.LinkedAction;

/**
 * One entry of a bottom-sheet menu: its label, its icon (a drawable resource id) and the action
 * that runs when it is tapped.
 */
public class SimpleOptionModel {

	private String description = "";
	private int resourceImageId;
	private LinkedAction action;

	public SimpleOptionModel() {
	}

	public SimpleOptionModel(String description, int resourceImageId, LinkedAction action) {
		this.description = description;
		this.resourceImageId = resourceImageId;
		this.action = action;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getResourceImageId() {
		return resourceImageId;
	}

	public void setResourceImageId(int resourceImageId) {
		this.resourceImageId = resourceImageId;
	}

	public LinkedAction getAction() {
		return action;
	}

	public void setAction(LinkedAction action) {
		this.action = action;
	}

	@Override
	public String toString() {
		return description;
	}
}
