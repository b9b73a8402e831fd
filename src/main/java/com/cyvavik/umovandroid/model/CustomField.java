package com.cyvavik.umovandroid.model;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class CustomField implements Serializable {

	private static final long serialVersionUID = 1L;

	private String customFieldsUniqueField = "";
	
	private Hashtable<Integer, CustomFieldImpl> customFields;

	public void setCustomFieldsUniqueField(String customFieldsUniqueField) {
		this.customFieldsUniqueField = customFieldsUniqueField;
	}

	public String getCustomFieldsUniqueField() {
		return customFieldsUniqueField;
	}
	
	/**
	 * Each value is wrapped in a new CustomFieldImpl, and the caller's table is not kept, so later
	 * changes to it are not seen here. A null argument throws NullPointerException; an empty one
	 * stores an empty table.
	 */
	public void setCustomFields(Hashtable<Integer, 
			   com.cyvavik.umobileutil.vo.CustomField> customFields ) {
		
		/* The code bellow is to make customFields Serializable */
		Enumeration<Integer> e = customFields.keys();
		
		Hashtable<Integer, CustomFieldImpl> serializableHash = new Hashtable<Integer, CustomFieldImpl>();

		while (e.hasMoreElements()) {
			Integer key = (Integer) e.nextElement();
			serializableHash.put(key, new CustomFieldImpl(customFields.get(key)));
		}
		
		// The field is replaced only after every entry is wrapped, so a failure midway leaves the
		// previous table in place.
		this.customFields = serializableHash;
	}

	public Hashtable<Integer, CustomFieldImpl> getCustomFields() {
		return customFields;
	}

}
