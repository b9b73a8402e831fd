/*
 * Holds one item group of a section as kept on the device: its id, alternative id, owning section,
 * master group, order, description and two completion flags. Equality and hashing both rest on the
 * id alone, and toString returns the description, so two groups with the same id but different
 * descriptions or sections count as the same group in any hash-based set or map.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import java.io.Serializable;

/**
 * A group of the items of a section (the "subgroup"); groups may be gathered in master groups.
 */
public class ItemGroup implements Serializable, AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	private String alternativeId = "";
	private int sectionId;
	private int masterGroupId;
	private int orderIndex;
	private String description = "";
	private boolean complete;
	private boolean vibraComboCompleted;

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

	public int getMasterGroupId() {
		return masterGroupId;
	}

	public void setMasterGroupId(int masterGroupId) {
		this.masterGroupId = masterGroupId;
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

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public void setVibraComboCompleted(boolean vibraComboCompleted) {
		this.vibraComboCompleted = vibraComboCompleted;
	}

	/**
	 * Only the id decides equality, and hashCode returns that same id, so equal groups always
	 * share a hash: two ItemGroup objects with id 7 but different sections are one key.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof ItemGroup && ((ItemGroup) other).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return description;
	}

}
