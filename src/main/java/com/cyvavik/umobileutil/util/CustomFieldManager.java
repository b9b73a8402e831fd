package com.cyvavik.umobileutil.util;

import com.cyvavik.umobileutil.vo.CustomField;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The class to manipulate custom fields of a entity.
 * 
 */
public class CustomFieldManager {
	
	/** Indicates an unknown custom field entity. */
	public final static int UNKNOWN_CUSTOM_FIELD_ENTITY = -1;

	/** Indicates an person custom field entity. */ 
	public final static int PERSON_CUSTOM_FIELD = 0;

	/** Indicates an location custom field entity. */ 
	public final static int LOCATION_CUSTOM_FIELD = 1;
	
	/** Indicates an item custom field entity. */ 
	public final static int ITEM_CUSTOM_FIELD = 2;

	/** Indicates a task custom field entity. */ 
	public final static int TASK_CUSTOM_FIELD = 3;

	/** Indicates an unknown custom field id. */ 
	public final static int UNKNOWN_CUSTOM_FIELD_ID = -1;
	
	/**
	 * Convert the customFieldsValueData data to the corresponding Hashtable. This hashtable
	 * contains a list of custom fields values for a entity object. The key associated with each
	 * entry is the ID of the custom field. The entry value is a CustomField object, containing
	 * the description associated with each field value.
	 * 
	 * @param customFieldsValueData
	 *            the string containing the custom fields values to load
	 * @return the hashtable containing the custom fields values
	 */
	@SuppressWarnings("unchecked")
	public Hashtable getCustomFields(String customFieldsValueData) {
		// The table starts empty, so null, blank or unparseable input all return an empty table
		// and never null.
		Hashtable customfieldsValues = new Hashtable(0);
		if(customFieldsValueData != null && customFieldsValueData.trim().length() > 0) {
			try {
					//tokenize the string into an array of custom fields
					String[] customFields = StringUtils.split(customFieldsValueData.trim(), "#", false, false, true);
					//for each customfield, tokenize and add the values into a vector
					for (int i = 0; i < customFields.length; i++) {
						// Records are separated by '#' and each record holds
						// id;values;description;flag. A record with fewer than four fields throws
						// ArrayIndexOutOfBoundsException, and the catch below turns that into an
						// empty result.
						String[] fields = StringUtils.split(customFields[i], ";", false, false, true);
						CustomField field = getValues(fields[1]);
						field.setDescription(fields[2]);
						//the fourth position of the field indicates if the field is allowed to view
						String allowedToView = fields[3];
						// Only the exact string "1" grants viewing; "01", " 1" or "true" do not.
						field.setAllowedToView(allowedToView.equals("1"));
						// The key is the numeric id, and a non-numeric id throws
						// NumberFormatException. A repeated id replaces the earlier entry.
						customfieldsValues.put(Integer.valueOf(fields[0]), field);
					}
			} catch(Exception ex) {
				// Parsing is all or nothing: one bad record also discards the records already
				// added.
				customfieldsValues.clear();
				ex.printStackTrace();
			}
		}
		return customfieldsValues;
	}
	

	/**
	 * Get the values associated with a custom field from the custom field description.
	 *  
	 * @param fieldValues A string with the custom field description.
	 * 
	 * @return A CustomField object containing the custom field values.
	 * 
	 * @throws Exception If some error occur while parsing the field values description.
	 */
	private CustomField getValues(String fieldValues) throws Exception {
		CustomField field = new CustomField();
		// The first and last characters of the trimmed text are dropped as delimiters before
		// splitting on ','. Text shorter than two characters throws.
		String[] values = StringUtils.split(fieldValues.trim().substring(1, fieldValues.trim().length() -1), ",", false, false, true);
		for (int i = 0; i < values.length; i++) {
			String fieldDescription[] = getKeyAndValue(values[i]);
			// Codes and descriptions are appended in the same order, so index i in one vector
			// matches index i in the other. The lookup by code relies on this.
			field.getCodes().addElement(fieldDescription[0]);
			field.getDescriptions().addElement(fieldDescription[1]);
			// The newer screens (ActivityTaskNew, ActivityCustomFieldDetailNew) read the values.
			field.getValues().add(fieldDescription[1]);
		}
		return field;
	}
	
	/**
	 * Get the description of a code associated with a custom field value.
	 *  
	 * @param value A string with the code for the value of some custom field value.
	 * 
	 * @return A array of strings, the first element is the code and the second
	 * is the description associated with the code.
	 * 
	 * @throws Exception If some error occur while getting the value description.
	 */
	private String[] getKeyAndValue(String value) throws Exception {
		String keyAndValue[] = new String[2];
		int index = value.indexOf("{");
		// The code is the text before the first '{'. Without a '{', indexOf returns -1 and
		// substring throws.
		keyAndValue[0] = value.substring(0, index);
		// The description runs from after the first ':' up to the last character, which is
		// excluded. For example "7{a:Blue}" gives code "7" and description "Blue". Without a ':'
		// it starts at index 0.
		keyAndValue[1] = value.substring(value.indexOf(":")+1, value.length()-1);
		return keyAndValue;
	}
	
	/**
	 * Get the value of a custom field for the entity, based on the
	 * custom field entity and the custom field data ID passed as parameter.
	 * 
	 * @param customfieldsValues
	 *            the hashtable with the custom fields values for an object
	 *            entity
	 * @param customFieldDataId
	 *            the custom field data ID value
	 * @return a string with the value of the custom field if it exists for
	 *         the field data ID and the custom field entity
	 *         given, otherwise a empty string
	 */
	public String getCustomFieldValue(Hashtable customfieldsValues, int customFieldDataId) {
		String value;
		Integer customFieldKey = new Integer(customFieldDataId);
		if(customfieldsValues.containsKey(customFieldKey)) {
			// Only the first description of the field is returned; a null element gives "".
			Object object = ((CustomField)customfieldsValues.get(customFieldKey)).getDescriptions().elementAt(0);
			value = object == null ? "" : (String) object;
		} else {
			value = "";
		}
		return value;
	}
	
	/**
	 * 
	 * Get the value of a custom field for the entity, based on the
	 * custom field entity and the custom field data ID passed as parameter.
	 * 
	 * @param customfieldsValues all the custom field values
	 * @param customFieldDataId the custom field data ID value
	 * @param answerFieldIdRelationship the field value id of the answer field
	 * 
	 * @return a string with the value of the custom field if found else it returs a empty string.
	 */
	public String getCustomFieldValueWithRelationship(Hashtable customfieldsValues, int customFieldDataId, String answerFieldIdRelationship) {
		Integer customFieldKey = new Integer(customFieldDataId);
		if(customfieldsValues.containsKey(customFieldKey)) {
			CustomField cf = (CustomField)customfieldsValues.get(customFieldKey);
			
			Vector codes = cf.getCodes();
			// Codes are matched ignoring case, and the first match wins. A null
			// answerFieldIdRelationship never matches, so "" is returned.
			for (int i=0; i<codes.size(); i++) {
				if(((String)codes.elementAt(i)).equalsIgnoreCase(answerFieldIdRelationship)){
					return (String)cf.getDescriptions().elementAt(i);
				}
			}
		} 
		return "";
	}
	
	/**
	 * Verifies if a list values from some custom field must be loaded.
	 *
	 * @param dataList A string with a format similar to "$[P,1]".
	 *
	 * @return A boolean indicating if the list values must be loaded.
	 */
	public boolean loadListValuesFromCustomField(String dataList) {
		// Null yields false instead of throwing.
		return dataList != null ? dataList.startsWith("$") : false;
	}

	/**
	 * Get the custom field Entity to convert.
	 * 
	 * @param dataList a string containing the information about the custom field data to be converted
	 * 
	 * @return the id of entity associated with the custom field when success, otherwise
	 * it returs the value of UNKNOWN_CUSTOM_FIELD_ENTITY constant
	 */
	public int getEntityCustomField(String dataList) {
		int entity;
		try {
			// The entity letter is the character at index 1, compared ignoring case. Null input,
			// or input shorter than two characters, reaches the catch and yields
			// UNKNOWN_CUSTOM_FIELD_ENTITY.
			String entityIdentifier = dataList.substring(1, 2);
			if (entityIdentifier.equalsIgnoreCase("P")) {
				entity = PERSON_CUSTOM_FIELD;
			} else if (entityIdentifier.equalsIgnoreCase("L")) {
				entity =LOCATION_CUSTOM_FIELD; 
			} else if (entityIdentifier.equalsIgnoreCase("I")) {
				entity = ITEM_CUSTOM_FIELD; 
			} else if (entityIdentifier.equalsIgnoreCase("T")) {
				entity = TASK_CUSTOM_FIELD; 
			} else {
				entity = UNKNOWN_CUSTOM_FIELD_ENTITY;
			}
		} catch (Exception ex) {
			entity = UNKNOWN_CUSTOM_FIELD_ENTITY;
		}
		return entity;
	}
	
	/**
	 * Get the custom field ID of the entry.
	 * 
	 * @param dataList a string containing the information about the custom field data to be converted
	 * 
	 * @return the id of custom field data when success, otherwise
	 * it returs the value of UNKNOWN_CUSTOM_FIELD_ID constant
	 */
	public int getCustomFieldId(String dataList) {
		int idCF;
		try {
			// The id is the text from index 3 up to the last character, which is excluded; for a
			// 6-character input that is characters 3 and 4. Short, null or non-numeric input
			// yields UNKNOWN_CUSTOM_FIELD_ID. A parsed -1 looks the same as that result.
			idCF = Integer.parseInt(dataList.substring(3, dataList.length()-1));
		} catch (Exception ex) {
			idCF = UNKNOWN_CUSTOM_FIELD_ID;
		}
		return idCF;
	}
	
}
