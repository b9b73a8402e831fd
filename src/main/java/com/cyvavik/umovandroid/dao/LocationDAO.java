/*
 * Maps Location rows of the LOCATION table, with their address, phone and custom fields, and adds
 * the queries for syncing and searching. Locations carry two flags, createdOnDevice and edited,
 * and retrieveEditedOrCreatedOnDevice combines them into one result. retrieveByText builds its own
 * LIKE query over a set of columns that depends on allFields, reads the rows with readFromCursor,
 * and reports success or an SQL error in a DataResult. The write and read methods cover the same
 * columns and have to change together.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umobileutil.util.CustomFieldManager;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Location;

/**
 * LOCATION: the locations of the tasks, by description.
 */
public class LocationDAO extends DAO<Location> {

	public LocationDAO(Context context) {
		super("LOCATION", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Location location, ContentValues values) {
		// A zero id is not written, so the new row gets the next id.
		if (location.getId() != 0) {
			values.put("id", location.getId());
		}
		// Kept apart from the local id; retrieveByCentralId looks rows up by this value.
		values.put("centralId", location.getCentralId());
		values.put("description", location.getDescription());
		values.put("alternativeId", location.getAlternativeId());
		values.put("corporateName", location.getCorporateName());
		values.put("streetType", location.getStreetType());
		values.put("street", location.getStreet());
		values.put("streetNumber", location.getStreetNumber());
		values.put("streetComplement", location.getStreetComplement());
		values.put("neighborhood", location.getNeighborhood());
		values.put("city", location.getCity());
		values.put("state", location.getState());
		values.put("country", location.getCountry());
		values.put("zipCode", location.getZipCode());
		values.put("ddiPhone", location.getDdiPhone());
		values.put("dddPhone", location.getDddPhone());
		values.put("numberPhone", location.getNumberPhone());
		values.put("ddiCellphone", location.getDdiCellphone());
		values.put("dddCellphone", location.getDddCellphone());
		values.put("numberCellphone", location.getNumberCellphone());
		values.put("email", location.getEmail());
		values.put("observation", location.getObservation());
		values.put("geoCoordinate", location.getGeoCoordinate());
		// The three flags are stored as 1 or 0 and come back true only when the stored value is 1.
		values.put("denyEdition", location.isDenyEdition());
		values.put("createdOnDevice", location.isCreatedOnDevice());
		values.put("edited", location.isEdited());
		values.put("customField1", location.getCustomField1());
		values.put("customField2", location.getCustomField2());
		values.put("customField3", location.getCustomField3());
		values.put("customField4", location.getCustomField4());
		values.put("customField5", location.getCustomField5());
		values.put("customField6", location.getCustomField6());
		values.put("customField7", location.getCustomField7());
		values.put("customField8", location.getCustomField8());
		values.put("customField9", location.getCustomField9());
		values.put("customField10", location.getCustomField10());
		// The combined custom-field string has a column of its own, next to the ten single custom
		// fields.
		values.put("customFields", location.getCustomFieldsUniqueField());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Location location) {
		// Updates and comparisons match on the local id, not on centralId.
		return new Criteria("id", location.getId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Sorts by description only; two locations with the same description have no set order
		// between them.
		return new String[]{ "description" };
	}

	@Override
	protected Location readFromCursor(Cursor cursor) {
		Location location = new Location();
		location.setId(cursor.getInt(cursor.getColumnIndex("id")));
		// Read as a long, the same type retrieveByCentralId takes.
		location.setCentralId(cursor.getLong(cursor.getColumnIndex("centralId")));
		location.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		location.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		location.setCorporateName(cursor.getString(cursor.getColumnIndex("corporateName")));
		location.setStreetType(cursor.getString(cursor.getColumnIndex("streetType")));
		location.setStreet(cursor.getString(cursor.getColumnIndex("street")));
		location.setStreetNumber(cursor.getString(cursor.getColumnIndex("streetNumber")));
		location.setStreetComplement(cursor.getString(cursor.getColumnIndex("streetComplement")));
		location.setNeighborhood(cursor.getString(cursor.getColumnIndex("neighborhood")));
		location.setCity(cursor.getString(cursor.getColumnIndex("city")));
		location.setState(cursor.getString(cursor.getColumnIndex("state")));
		location.setCountry(cursor.getString(cursor.getColumnIndex("country")));
		location.setZipCode(cursor.getString(cursor.getColumnIndex("zipCode")));
		location.setDdiPhone(cursor.getString(cursor.getColumnIndex("ddiPhone")));
		location.setDddPhone(cursor.getString(cursor.getColumnIndex("dddPhone")));
		location.setNumberPhone(cursor.getString(cursor.getColumnIndex("numberPhone")));
		location.setDdiCellphone(cursor.getString(cursor.getColumnIndex("ddiCellphone")));
		location.setDddCellphone(cursor.getString(cursor.getColumnIndex("dddCellphone")));
		location.setNumberCellphone(cursor.getString(cursor.getColumnIndex("numberCellphone")));
		location.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		location.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
		location.setGeoCoordinate(cursor.getString(cursor.getColumnIndex("geoCoordinate")));
		location.setDenyEdition(cursor.getInt(cursor.getColumnIndex("denyEdition")) == 1);
		location.setCreatedOnDevice(cursor.getInt(cursor.getColumnIndex("createdOnDevice")) == 1);
		location.setEdited(cursor.getInt(cursor.getColumnIndex("edited")) == 1);
		location.setCustomField1(cursor.getString(cursor.getColumnIndex("customField1")));
		location.setCustomField2(cursor.getString(cursor.getColumnIndex("customField2")));
		location.setCustomField3(cursor.getString(cursor.getColumnIndex("customField3")));
		location.setCustomField4(cursor.getString(cursor.getColumnIndex("customField4")));
		location.setCustomField5(cursor.getString(cursor.getColumnIndex("customField5")));
		location.setCustomField6(cursor.getString(cursor.getColumnIndex("customField6")));
		location.setCustomField7(cursor.getString(cursor.getColumnIndex("customField7")));
		location.setCustomField8(cursor.getString(cursor.getColumnIndex("customField8")));
		location.setCustomField9(cursor.getString(cursor.getColumnIndex("customField9")));
		location.setCustomField10(cursor.getString(cursor.getColumnIndex("customField10")));
		location.setCustomFieldsUniqueField(cursor.getString(cursor.getColumnIndex("customFields")));
		// Has to run after the line above, since it parses the string that line has just stored.
		location.setCustomFields(new CustomFieldManager().getCustomFields(location.getCustomFieldsUniqueField()));
		return location;
	}


	/**
	 * More than one row can share a central id; all of them are returned.
	 */
	public DataResult<Location> retrieveByCentralId(long centralId) {
		return retrieve(new Criteria("centralId", centralId));
	}

	public DataResult<Location> retrieveEditedOrCreatedOnDevice() {
		// First read: every location created on the device, whether or not it was also edited.
		DataResult<Location> created = retrieve(new Criteria("createdOnDevice", true));
		// The second read skips rows created on the device, so a location that was both created
		// and edited is in the result once, from the first read.
		DataResult<Location> edited = retrieve(new Criteria("edited", true).and(new Criteria("createdOnDevice", false)));
		// The two partial results are combined into the one DataResult that is returned.
		return new DataResult<Location>(created, edited);
	}

	/**
	 * Locations matching the text: by id (central) or description, or, with allFields, also by
	 * alternative id, corporate name, address, city and phones (case-insensitive, contains).
	 */
	public DataResult<Location> retrieveByText(String text, boolean allFields) {
		// Wraps the text in % wildcards: "ana" becomes "%ana%". Any % or _ inside the text also
		// acts as a wildcard, and empty text gives "%%", which matches every non-null value.
		String like = "%" + text + "%";
		// centralId is cast to text so the same LIKE pattern can match digits within the number.
		// Without allFields only three columns are searched: central id, description and
		// alternative id.
		String[] columns = allFields
				? new String[]{ "CAST(centralId AS TEXT)", "description", "alternativeId", "corporateName", "street", "neighborhood", "city", "state", "zipCode", "numberPhone", "numberCellphone", "email" }
				: new String[]{ "CAST(centralId AS TEXT)", "description", "alternativeId" };
		StringBuilder where = new StringBuilder();
		String[] arguments = new String[columns.length];
		// Builds one placeholder per column, joined with OR. With allFields false and text "ana"
		// this gives "CAST(centralId AS TEXT) LIKE ? OR description LIKE ? OR alternativeId LIKE
		// ?" and three "%ana%" arguments.
		for (int i = 0; i < columns.length; i++) {
			where.append(i == 0 ? "" : " OR ").append(columns[i]).append(" LIKE ?");
			arguments[i] = like;
		}
		java.util.List<Location> locations = new java.util.ArrayList<Location>();
		// Sorts by description, as the default order does, and the try block closes the cursor on
		// both return paths.
		try (Cursor cursor = getDatabase().query(getTableName(), null, where.toString(), arguments, null, null, "description")) {
			while (cursor.moveToNext()) {
				locations.add(readFromCursor(cursor));
			}
			// No match is still a success, with an empty list.
			return new DataResult<Location>(true, "", locations);
		} catch (android.database.SQLException e) {
			// An SQL error returns failure, the exception message and no list.
			return new DataResult<Location>(false, e.getMessage(), null);
		}
	}
}
