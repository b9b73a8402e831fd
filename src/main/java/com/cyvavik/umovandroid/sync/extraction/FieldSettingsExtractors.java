/*
 * Holds three extractors for the task and location field settings of the structure. The task-field
 * and location-field extractors map records by column and leave storing to ServiceEntityExtractor,
 * keyed by the field id instead of an id of their own. The option extractor gathers every record
 * of its entity and replaces the whole option table in onExtractEnd. None of them shares state
 * with the others.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationFieldValue;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.TaskFieldService;

import java.util.ArrayList;
import java.util.List;

/**
 * The task and location attributes the screens show and edit, sent with the structure:
 * task fields (14) fieldId|label|showOnView|sequence; location fields (15)
 * fieldId|label|maxLength|numeric|showOnView|showOnEdit|sequence; options of location list fields (16)
 * fieldId|value|valueDescription|sequence.
 */
public final class FieldSettingsExtractors {

	/**
	 * Only a holder for the nested classes, so it is never instantiated.
	 */
	private FieldSettingsExtractors() {
	}

	public static class TaskFields extends ServiceEntityExtractor<TaskField> {
		public TaskFields(Context context) {
			// The key column name matches getId, which returns the field id, so there is one
			// settings row per field.
			super(new TaskFieldService(context), "fieldId", true);
		}

		@Override
		protected TaskField read(List<String> record) {
			TaskField taskField = new TaskField();
			taskField.setFieldId(integer(record, 0));
			taskField.setLabel(text(record, 1));
			taskField.setShowOnView(flag(record, 2));
			taskField.setSequence(integer(record, 3));
			return taskField;
		}

		@Override
		protected int getId(TaskField taskField) {
			// The field id serves as the record id; two records for the same field share one key.
			return taskField.getFieldId();
		}
	}

	public static class LocationFields extends ServiceEntityExtractor<LocationField> {
		public LocationFields(Context context) {
			super(new LocationFieldService(context), "fieldId", true);
		}

		@Override
		protected LocationField read(List<String> record) {
			LocationField locationField = new LocationField();
			locationField.setFieldId(integer(record, 0));
			locationField.setLabel(text(record, 1));
			locationField.setMaxLength(integer(record, 2));
			locationField.setNumeric(flag(record, 3));
			locationField.setShowOnView(flag(record, 4));
			locationField.setShowOnEdit(flag(record, 5));
			locationField.setSequence(integer(record, 6));
			return locationField;
		}

		@Override
		protected int getId(LocationField locationField) {
			// Same keying as TaskFields: the location field id is the record's id.
			return locationField.getFieldId();
		}
	}

	/** The options come all together: when any came, they replace the old ones. */
	public static class LocationFieldValues implements EntityExtractor {
		private final LocationFieldService service;
		/**
		 * Emptied in onExtractBegin so that each sync starts from no options.
		 */
		private final List<LocationFieldValue> received = new ArrayList<LocationFieldValue>();

		public LocationFieldValues(Context context) {
			service = new LocationFieldService(context);
		}

		@Override
		public void onExtractBegin() {
			received.clear();
		}

		@Override
		public void extractRecord(List<String> record) {
			LocationFieldValue value = new LocationFieldValue();
			value.setFieldId(ServiceEntityExtractor.integer(record, 0));
			value.setValue(ServiceEntityExtractor.text(record, 1));
			value.setValueDescription(ServiceEntityExtractor.text(record, 2));
			value.setSequence(ServiceEntityExtractor.integer(record, 3));
			received.add(value);
		}

		@Override
		public void onExtractEnd() throws EntityExtractorException {
			// No options in this sync leaves the stored options unchanged instead of wiping them.
			if (received.isEmpty()) {
				return;
			}
			// All old options go first, then each received one is created; the first create that
			// fails stops the loop with the service's message and no column.
			service.deleteAllFieldValues();
			for (LocationFieldValue value : received) {
				DataResult<LocationFieldValue> result = service.createFieldValue(value);
				if (!result.isOk()) {
					throw new EntityExtractorException(result.getMessage());
				}
			}
		}
	}
}
