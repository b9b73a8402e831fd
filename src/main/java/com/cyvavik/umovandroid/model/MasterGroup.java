/*
 * A named entry of a section's master group list, tied to its section by sectionId and placed by
 * orderIndex. It carries its own row id through the AutoIncrementIndex getId and setId overrides,
 * with an alternativeId kept beside it as text.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import java.io.Serializable;

/**
 * A master group: gathers item groups of a section under one entry of the master group list.
 */
public class MasterGroup implements Serializable, AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	private String alternativeId = "";
	private int sectionId;
	private int orderIndex;
	private String description = "";

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return description;
	}

}
