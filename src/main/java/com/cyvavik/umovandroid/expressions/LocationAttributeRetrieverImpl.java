/*
 * Turns attribute names from expressions into string values of the location attached to the task
 * that TaskExecutionManager reports as current. Fixed names map to Location getters, "1" to "10"
 * map to the numbered custom field getters, and any other integer string goes to
 * CustomFieldManager over the location's custom field collection. The relationship variant first
 * reads an answer from a field of the current activity through ActivityFieldManipulatorImpl, and
 * only looks up the location's custom field when that answer is not blank. Each lookup gives an
 * empty string when there is no current task or the task has no location.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umobileutil.expressions.operand.location.LocationAttributeRetriever;
import com.cyvavik.umobileutil.util.CustomFieldManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;

public class LocationAttributeRetrieverImpl implements
		LocationAttributeRetriever {

	/**
	 * Used only to build the ActivityFieldManipulatorImpl that reads the relationship answer.
	 */
	private Context context;

	public LocationAttributeRetrieverImpl(Context context){
		this.context = context;
	}

	@Override
	public String getCurrentLocationDescription() {
		// Gives "" when there is no current task or the task has no location.
		Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		if (currentTask == null || currentTask.getLocation() == null) {
			return "";
		}
		return currentTask.getLocation().getDescription();
	}
	
	@Override
	public String getCurrentLocationAttribute(String fieldId) {
		// Starts as an empty string, so an unknown name, a missing task or a missing location all
		// give "".
		String returnValue = "";
		Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		if (currentTask != null) {
			Location location = currentTask.getLocation();
			if (location != null) {
				// The name must not be null: equals is called on it once a location exists.
				if (fieldId.equals("alternativeId")) {
					returnValue = location.getAlternativeId();
				} else if (fieldId.equals("description")) {
					returnValue = location.getDescription();
				} else if (fieldId.equals("corporateName")) {
					returnValue = location.getCorporateName();
				} else if (fieldId.equals("streetType")) {
					returnValue = location.getStreetType();
				} else if (fieldId.equals("street")) {
					returnValue = location.getStreet();
				} else if (fieldId.equals("addressNumber")) {
					returnValue = location.getStreetNumber();
				} else if (fieldId.equals("streetComplement")) {
					returnValue = location.getStreetComplement();
				} else if (fieldId.equals("zipCode")) {
					returnValue = location.getZipCode();
				} else if (fieldId.equals("ddiCellphone")) {
					returnValue = location.getDdiCellphone();
				} else if (fieldId.equals("dddCellphone")) {
					returnValue = location.getDddCellphone();
				} else if (fieldId.equals("cellphoneNumber")) {
					returnValue = location.getNumberCellphone();
				} else if (fieldId.equals("ddiPhone")) {
					returnValue = location.getDdiPhone();
				} else if (fieldId.equals("dddPhone")) {
					returnValue = location.getDddPhone();
				} else if (fieldId.equals("phoneNumber")) {
					returnValue = location.getNumberPhone();
				} else if (fieldId.equals("email")) {
					returnValue = location.getEmail();
				} else if (fieldId.equals("neighborhood")) {
					returnValue = location.getNeighborhood();
				} else if (fieldId.equals("city")) {
					returnValue = location.getCity();
				} else if (fieldId.equals("state")) {
					returnValue = location.getState();
				} else if (fieldId.equals("country")) {
					returnValue = location.getCountry();
				} else if (fieldId.equals("obs")) {
					returnValue = location.getObservation();
				} else if (fieldId.equals("1")) {
					returnValue = location.getCustomField1();
				} else if (fieldId.equals("2")) {
					returnValue = location.getCustomField2();
				} else if (fieldId.equals("3")) {
					returnValue = location.getCustomField3();
				} else if (fieldId.equals("4")) {
					returnValue = location.getCustomField4();
				} else if (fieldId.equals("5")) {
					returnValue = location.getCustomField5();
				} else if (fieldId.equals("6")) {
					returnValue = location.getCustomField6();
				} else if (fieldId.equals("7")) {
					returnValue = location.getCustomField7();
				} else if (fieldId.equals("8")) {
					returnValue = location.getCustomField8();
				} else if (fieldId.equals("9")) {
					returnValue = location.getCustomField9();
				} else if (fieldId.equals("10")) {
					returnValue = location.getCustomField10();
				} else if (isAttributeNameANumber(fieldId)){
					CustomFieldManager customFieldManager = new CustomFieldManager();
					returnValue = customFieldManager.getCustomFieldValue(location.getCustomFields(), Integer.parseInt(fieldId));
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * True exactly when Integer.parseInt accepts the text: an optional sign followed by decimal
	 * digits within int range. "", " 5", "1.5" and "2147483648" all give false.
	 */
	private boolean isAttributeNameANumber(String fieldId){
		boolean isNumber = false;
		try{
			Integer.parseInt(fieldId);
			isNumber = true;
		} catch (NumberFormatException ne) {
			isNumber = false;
		}
		return isNumber;
	}
	
	@Override
	public String getCurrentLocationAttributeWithRelationship(String fieldId, int idCustomFieldPositionForRelationship) {
		String returnValue = "";
		// A non-numeric name returns "" without reading the activity field at all.
		if (isAttributeNameANumber(fieldId)){
			String relationshipAnswer = "";
			// Any exception while reading the activity field is printed and leaves the answer
			// empty, which makes the next check return early.
			try {
				ActivityFieldManipulatorImpl activityFieldManipulatorImpl = new ActivityFieldManipulatorImpl(this.context);
				relationshipAnswer = activityFieldManipulatorImpl.getFieldValue(idCustomFieldPositionForRelationship, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A blank answer is returned as it is, so an answer of "  " comes back unchanged
			// rather than as "".
			if (relationshipAnswer.trim().length() == 0) {
				return relationshipAnswer;
			}
			Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
			// The answer is non-blank here, but the result is still "" when no task or location is
			// current.
			if (currentTask != null && currentTask.getLocation() != null){
				CustomFieldManager customFieldManager = new CustomFieldManager();
				returnValue = customFieldManager.getCustomFieldValueWithRelationship(currentTask.getLocation().getCustomFields(), Integer.parseInt(fieldId), relationshipAnswer);
			}
		}
		return returnValue;
	}

}
