package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An item of a section (in an item group): what the section's fields are answered for.
 * Items come from the server on sync, with their custom fields (customFieldsUniqueField holds their raw text).
 */
public class Item extends CustomField implements AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	private String alternativeId = "";
	private int sectionId;
	private int groupId;
	/** items of one location only; 0: items of every location */
	private int locationId;
	private int orderIndex;
	private String description = "";
	private String additionalInfo = "";
	private String urlIconDownload = "";
	/** the item's tags, separated by ";" */
	private String tags = "";
	private boolean mandatory;
	private boolean complete;
	/** the one item of a section that has no item list */
	private boolean defaultItem;
	/** the copy of the item being answered (items answered more than once); 0: the item itself */
	private long groupingDuplicateItemId;
	private String barcode = "";

	public Item() {
		setCustomFields(new Hashtable<Integer, com.cyvavik.umobileutil.vo.CustomField>());
	}

	public void setId(Long id) {
		this.id = id == null ? 0 : id.intValue();
	}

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

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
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

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public void setUrlIconDownload(String urlIconDownload) {
		this.urlIconDownload = urlIconDownload;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public boolean isDefaultItem() {
		return defaultItem;
	}

	public void setDefaultItem(boolean defaultItem) {
		this.defaultItem = defaultItem;
	}

	public long getGroupingDuplicateItemId() {
		return groupingDuplicateItemId;
	}

	public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
		this.groupingDuplicateItemId = groupingDuplicateItemId;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	/** The item's tags (see ItemTag). */
	public List<String> getTagList() {
		List<String> result = new ArrayList<String>();
		if (tags != null) {
			for (String tag : tags.split(";")) {
				if (tag.trim().length() > 0) {
					result.add(tag.trim());
				}
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Item && ((Item) other).id == id && ((Item) other).groupingDuplicateItemId == groupingDuplicateItemId;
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
