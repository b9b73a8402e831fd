package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A tag of the items of a section (Item.getTags), with how many items carry it: the agent checks tags to
 * filter the item list.
 */
public class ItemTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tag = "";
	private int count;

	public ItemTag() {
	}

	public ItemTag(String tag, int count) {
		this.tag = tag;
		this.count = count;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getCount() {
		return count;
	}

	@Override
	public String toString() {
		return tag;
	}

}
