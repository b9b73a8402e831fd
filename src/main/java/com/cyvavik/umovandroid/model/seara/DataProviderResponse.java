package com.cyvavik.umovandroid.model.seara;

import java.io.Serializable;
import java.util.List;

/**
 * The Seara data provider's response (read by Gson): the custom field values of the item asked for.
 */
public class DataProviderResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DataProviderCustomFieldStructure> customFields;

	public List<DataProviderCustomFieldStructure> getCustomFields() {
		return customFields;
	}

	public void setCustomFields(List<DataProviderCustomFieldStructure> customFields) {
		this.customFields = customFields;
	}
}
