package com.cyvavik.umovandroid.model.seara;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the item API's PATCH request (written by Gson): the custom fields to change.
 */
public class UpdateItemRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ItemCustomFieldAttrs> customFields;

	public List<ItemCustomFieldAttrs> getCustomFields() {
		return customFields;
	}

	public void setCustomFields(List<ItemCustomFieldAttrs> customFields) {
		this.customFields = customFields;
	}
}
