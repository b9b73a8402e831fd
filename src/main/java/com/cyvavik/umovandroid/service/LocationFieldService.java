/*
 * Maps numeric field ids onto the attributes of a Location through two matching switch statements,
 * and fills LOCATIONFIELD rows with one location's values. Both retrieve methods load their rows
 * from LocationFieldDAO. Then fill sets each field's value and, when LocationFieldValueDAO holds
 * options for its id, also the option list, the selected index and the shown description. After
 * editing, applyFieldsToLocation copies each field's typed or chosen value back through setValue,
 * so getValue and setValue must keep the same id-to-attribute table.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.LocationFieldDAO;
import com.cyvavik.umovandroid.dao.LocationFieldValueDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationFieldValue;

import java.util.List;

/**
 * The location attributes the screens show and edit (LOCATIONFIELD), filled with one location's
 * values. A field id names an attribute of Location (FIELD_*; 22-31 are custom fields 1-10).
 */
public class LocationFieldService extends Service<LocationField> {

	public static final int FIELD_DESCRIPTION = 1;
	public static final int FIELD_ALTERNATIVE_ID = 2;
	public static final int FIELD_CORPORATE_NAME = 3;
	public static final int FIELD_STREET_TYPE = 4;
	public static final int FIELD_STREET = 5;
	public static final int FIELD_STREET_NUMBER = 6;
	public static final int FIELD_STREET_COMPLEMENT = 7;
	public static final int FIELD_NEIGHBORHOOD = 8;
	public static final int FIELD_CITY = 9;
	public static final int FIELD_STATE = 10;
	public static final int FIELD_COUNTRY = 11;
	public static final int FIELD_ZIP_CODE = 12;
	public static final int FIELD_DDI_PHONE = 13;
	public static final int FIELD_DDD_PHONE = 14;
	/**
	 * The ids follow the stored field ids, not the order of the constants: the phone number is 19.
	 * Any change to an id here must also be made in getValue and setValue.
	 */
	public static final int FIELD_NUMBER_PHONE = 19;
	public static final int FIELD_DDI_CELLPHONE = 16;
	public static final int FIELD_DDD_CELLPHONE = 17;
	public static final int FIELD_NUMBER_CELLPHONE = 18;
	public static final int FIELD_EMAIL = 15; // the task screen links field 15 as e-mail
	public static final int FIELD_OBSERVATION = 20;
	public static final int FIELD_GEO_COORDINATE = 21;
	/**
	 * Custom fields 2 to 9 have no constants. The switches reach them as FIELD_CUSTOM_FIELD_1 + 1
	 * to + 8, which are ids 23 to 30, so changing this value moves all ten.
	 */
	public static final int FIELD_CUSTOM_FIELD_1 = 22;
	public static final int FIELD_CUSTOM_FIELD_10 = 31;

	private final LocationFieldDAO dao;
	private final LocationFieldValueDAO valueDAO;

	public LocationFieldService(Context context) {
		super(new LocationFieldDAO(context));
		dao = (LocationFieldDAO) getDAO();
		// Each field's option list comes from this second DAO, read once per field in fill.
		valueDAO = new LocationFieldValueDAO(context);
	}

	/** The fields the task screen shows, with the location's values (none without a location). */
	public DataResult<LocationField> retrieveLocationFieldsToShow(Location location) {
		DataResult<LocationField> result = dao.retrieveToShow();
		// The fields are filled in place, so the returned result carries the values. With a null
		// location each value is empty.
		fill(result.getQueryResult(), location);
		return result;
	}

	/** The fields the edit screen edits, with the location's values (empty for a new location). */
	public DataResult<LocationField> retrieveLocationFieldsToEdit(Location location) {
		DataResult<LocationField> result = dao.retrieveToEdit();
		// A new Location is read in place of a null one, so every value comes through getValue and
		// is empty where a getter returns null.
		fill(result.getQueryResult(), location == null ? new Location() : location);
		return result;
	}

	public DataResult<LocationFieldValue> createFieldValue(LocationFieldValue locationFieldValue) {
		return valueDAO.create(locationFieldValue);
	}

	public DataResult<LocationFieldValue> deleteAllFieldValues() {
		return valueDAO.deleteAll();
	}

	/** Writes the edited values of the fields into the location (a list field takes its chosen option). */
	public void applyFieldsToLocation(List<LocationField> locationFields, Location location) {
		for (LocationField locationField : locationFields) {
			String value = locationField.getValue();
			// The chosen option is used only when the field has options and the index lies inside
			// them. With options A, B and index 1 the location gets B, while index -1 keeps the
			// typed value.
			if (locationField.getValuesList() != null && locationField.getValueSelectedIndex() >= 0
					&& locationField.getValueSelectedIndex() < locationField.getValuesList().size()) {
				value = locationField.getValuesList().get(locationField.getValueSelectedIndex()).getValue();
			}
			// Null becomes "" so the setters never receive null.
			setValue(location, locationField.getFieldId(), value == null ? "" : value);
		}
	}

	private void fill(List<LocationField> locationFields, Location location) {
		for (LocationField locationField : locationFields) {
			List<LocationFieldValue> values = valueDAO.retrieveByFieldId(locationField.getFieldId()).getQueryResult();
			// A null location gives "" without reaching getValue. The description starts as the
			// raw value and is replaced only by a matching option's description.
			String value = location == null ? "" : getValue(location, locationField.getFieldId());
			locationField.setValue(value);
			locationField.setValueDescription(value);
			if (values.isEmpty()) {
				// Without options the list is cleared, so a list left from an earlier fill does
				// not show.
				locationField.setValuesList(null);
				continue;
			}
			locationField.setValuesList(values);
			// Index 0 is preselected and stays when no option matches, so applyFieldsToLocation
			// later writes the first option's value.
			locationField.setValueSelectedIndex(0);
			for (int i = 0; i < values.size(); i++) {
				// The loop does not stop at a match, so with repeated values the last one is
				// selected: values 1, 2, 2 and location value 2 select index 2.
				if (values.get(i).getValue().equals(value)) {
					locationField.setValueSelectedIndex(i);
					locationField.setValueDescription(values.get(i).getValueDescription());
				}
			}
		}
	}

	/** The location's value of the attribute the field id names ("" for an unknown id). */
	public static String getValue(Location location, int fieldId) {
		String value;
		// Each case label is a compile-time constant, so two ids that come out equal, such as a
		// custom offset landing on another constant, fail to compile.
		switch (fieldId) {
			case FIELD_DESCRIPTION: value = location.getDescription(); break;
			case FIELD_ALTERNATIVE_ID: value = location.getAlternativeId(); break;
			case FIELD_CORPORATE_NAME: value = location.getCorporateName(); break;
			case FIELD_STREET_TYPE: value = location.getStreetType(); break;
			case FIELD_STREET: value = location.getStreet(); break;
			case FIELD_STREET_NUMBER: value = location.getStreetNumber(); break;
			case FIELD_STREET_COMPLEMENT: value = location.getStreetComplement(); break;
			case FIELD_NEIGHBORHOOD: value = location.getNeighborhood(); break;
			case FIELD_CITY: value = location.getCity(); break;
			case FIELD_STATE: value = location.getState(); break;
			case FIELD_COUNTRY: value = location.getCountry(); break;
			case FIELD_ZIP_CODE: value = location.getZipCode(); break;
			case FIELD_DDI_PHONE: value = location.getDdiPhone(); break;
			case FIELD_DDD_PHONE: value = location.getDddPhone(); break;
			case FIELD_NUMBER_PHONE: value = location.getNumberPhone(); break;
			case FIELD_DDI_CELLPHONE: value = location.getDdiCellphone(); break;
			case FIELD_DDD_CELLPHONE: value = location.getDddCellphone(); break;
			case FIELD_NUMBER_CELLPHONE: value = location.getNumberCellphone(); break;
			case FIELD_EMAIL: value = location.getEmail(); break;
			case FIELD_OBSERVATION: value = location.getObservation(); break;
			case FIELD_GEO_COORDINATE: value = location.getGeoCoordinate(); break;
			case FIELD_CUSTOM_FIELD_1: value = location.getCustomField1(); break;
			case FIELD_CUSTOM_FIELD_1 + 1: value = location.getCustomField2(); break;
			case FIELD_CUSTOM_FIELD_1 + 2: value = location.getCustomField3(); break;
			case FIELD_CUSTOM_FIELD_1 + 3: value = location.getCustomField4(); break;
			case FIELD_CUSTOM_FIELD_1 + 4: value = location.getCustomField5(); break;
			case FIELD_CUSTOM_FIELD_1 + 5: value = location.getCustomField6(); break;
			case FIELD_CUSTOM_FIELD_1 + 6: value = location.getCustomField7(); break;
			case FIELD_CUSTOM_FIELD_1 + 7: value = location.getCustomField8(); break;
			case FIELD_CUSTOM_FIELD_1 + 8: value = location.getCustomField9(); break;
			case FIELD_CUSTOM_FIELD_10: value = location.getCustomField10(); break;
			// Any id outside 1 to 31, such as 0, reads as "", and so does an attribute whose
			// getter returns null.
			default: value = "";
		}
		return value == null ? "" : value;
	}

	/** Sets the location's attribute the field id names (an unknown id changes nothing). */
	public static void setValue(Location location, int fieldId, String value) {
		// Follows getValue's id table. The value is stored as given, null included, since only
		// applyFieldsToLocation turns null into "".
		switch (fieldId) {
			case FIELD_DESCRIPTION: location.setDescription(value); break;
			case FIELD_ALTERNATIVE_ID: location.setAlternativeId(value); break;
			case FIELD_CORPORATE_NAME: location.setCorporateName(value); break;
			case FIELD_STREET_TYPE: location.setStreetType(value); break;
			case FIELD_STREET: location.setStreet(value); break;
			case FIELD_STREET_NUMBER: location.setStreetNumber(value); break;
			case FIELD_STREET_COMPLEMENT: location.setStreetComplement(value); break;
			case FIELD_NEIGHBORHOOD: location.setNeighborhood(value); break;
			case FIELD_CITY: location.setCity(value); break;
			case FIELD_STATE: location.setState(value); break;
			case FIELD_COUNTRY: location.setCountry(value); break;
			case FIELD_ZIP_CODE: location.setZipCode(value); break;
			case FIELD_DDI_PHONE: location.setDdiPhone(value); break;
			case FIELD_DDD_PHONE: location.setDddPhone(value); break;
			case FIELD_NUMBER_PHONE: location.setNumberPhone(value); break;
			case FIELD_DDI_CELLPHONE: location.setDdiCellphone(value); break;
			case FIELD_DDD_CELLPHONE: location.setDddCellphone(value); break;
			case FIELD_NUMBER_CELLPHONE: location.setNumberCellphone(value); break;
			case FIELD_EMAIL: location.setEmail(value); break;
			case FIELD_OBSERVATION: location.setObservation(value); break;
			case FIELD_GEO_COORDINATE: location.setGeoCoordinate(value); break;
			case FIELD_CUSTOM_FIELD_1: location.setCustomField1(value); break;
			case FIELD_CUSTOM_FIELD_1 + 1: location.setCustomField2(value); break;
			case FIELD_CUSTOM_FIELD_1 + 2: location.setCustomField3(value); break;
			case FIELD_CUSTOM_FIELD_1 + 3: location.setCustomField4(value); break;
			case FIELD_CUSTOM_FIELD_1 + 4: location.setCustomField5(value); break;
			case FIELD_CUSTOM_FIELD_1 + 5: location.setCustomField6(value); break;
			case FIELD_CUSTOM_FIELD_1 + 6: location.setCustomField7(value); break;
			case FIELD_CUSTOM_FIELD_1 + 7: location.setCustomField8(value); break;
			case FIELD_CUSTOM_FIELD_1 + 8: location.setCustomField9(value); break;
			case FIELD_CUSTOM_FIELD_10: location.setCustomField10(value); break;
			default: break;
		}
	}
}
