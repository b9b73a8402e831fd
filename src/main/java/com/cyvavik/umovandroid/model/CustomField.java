/*
 * Abstract serializable base for entities that carry custom fields. It stores ten free-text
 * values, a unique-field string and an integer-keyed map of field descriptors. setCustomFields
 * does not keep the caller's map of library value objects. Instead it copies each entry into a
 * fresh Hashtable of CustomFieldImpl wrappers under the same keys, and getCustomFields hands that
 * copy back.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class CustomField implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as the empty string, so the getter returns "" rather than null until a value is set.
	 */
	private String customFieldsUniqueField = "";
	
	/**
	 * Stays null until setCustomFields runs, so getCustomFields returns null on a freshly built
	 * entity.
	 */
	private Hashtable<Integer, CustomFieldImpl> customFields;

	/** The entity's custom fields 1-10, as the sync brings them (Agent, Task, Location, Item). */
	private String customField1 = "";
	/**
	 * Like customField1, each of these starts as "", so an unset field reads as empty text rather
	 * than null; the setters accept null and overwrite that default.
	 */
	private String customField2 = "";
	private String customField3 = "";
	private String customField4 = "";
	private String customField5 = "";
	private String customField6 = "";
	private String customField7 = "";
	private String customField8 = "";
	private String customField9 = "";
	private String customField10 = "";

	public void setCustomFieldsUniqueField(String customFieldsUniqueField) {
		this.customFieldsUniqueField = customFieldsUniqueField;
	}

	public String getCustomFieldsUniqueField() {
		return customFieldsUniqueField;
	}
	
	/**
	 * Replaces any earlier map outright rather than merging with it. Keys are reused as they are,
	 * and each value is wrapped in a new CustomFieldImpl. For example, an input of {1: a, 2: b}
	 * becomes {1: wrap(a), 2: wrap(b)}. A null argument throws NullPointerException at keys(), and
	 * an empty map leaves an empty, non-null Hashtable.
	 */
	public void setCustomFields(Hashtable<Integer, 
			   com.cyvavik.umobileutil.vo.CustomField> customFields ) {
		
		/* The code bellow is to make customFields Serializable */
		Enumeration<Integer> e = customFields.keys();
		
		Hashtable<Integer, CustomFieldImpl> serializableHash = new Hashtable<Integer, CustomFieldImpl>();

		while (e.hasMoreElements()) {
			Integer key = e.nextElement();
			serializableHash.put(key, new CustomFieldImpl(customFields.get(key)));
		}
		
		this.customFields = serializableHash;
	}

	/**
	 * Returns the stored Hashtable itself, so a caller that adds or removes entries changes this
	 * entity's state.
	 */
	public Hashtable<Integer, CustomFieldImpl> getCustomFields() {
		return customFields;
	}

	public String getCustomField1() {
		return customField1;
	}

	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}

	public String getCustomField2() {
		return customField2;
	}

	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}

	public String getCustomField3() {
		return customField3;
	}

	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}

	public String getCustomField4() {
		return customField4;
	}

	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}

	public String getCustomField5() {
		return customField5;
	}

	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	public String getCustomField6() {
		return customField6;
	}

	public void setCustomField6(String customField6) {
		this.customField6 = customField6;
	}

	public String getCustomField7() {
		return customField7;
	}

	public void setCustomField7(String customField7) {
		this.customField7 = customField7;
	}

	public String getCustomField8() {
		return customField8;
	}

	public void setCustomField8(String customField8) {
		this.customField8 = customField8;
	}

	public String getCustomField9() {
		return customField9;
	}

	public void setCustomField9(String customField9) {
		this.customField9 = customField9;
	}

	public String getCustomField10() {
		return customField10;
	}

	public void setCustomField10(String customField10) {
		this.customField10 = customField10;
	}
}
