/*
 * Builds an edit form for a location at runtime and returns the edited values. onCreate reads the
 * location, its field list and three flags from the launching Intent. createFields then adds one
 * labelled input per field to the layout and records which view belongs to which field. When OK is
 * pressed, onClick copies each view's content back into the same LocationField objects and stores
 * the updated list as the RESULT_OK data. It then hands the location, the fields and the checkbox
 * state to ActionActivityLocationEditOk. The componentsByLocationFields map is the shared state
 * that links the build step to the read-back step.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityLocationEditOk;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationFieldValue;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.HashMap;
import java.util.List;

public class ActivityLocationEdit extends TTActivity implements View.OnClickListener {
	
	// IDs
	public static final String ID_EXTRA_LOCATION = "com.cyvavik.umovandroid.Location";
	public static final String ID_EXTRA_FIELDS = "com.cyvavik.umovandroid.Fields";
	/**
	 * Defaults used in onCreate when these extras are absent: creating mode true, checkbox shown
	 * false, checkbox pre-checked true.
	 */
	public static final String ID_EXTRA_IS_CREATING_NEW_LOCATION = "com.cyvavik.umovandroid.IsCreatingNewActivity";
	public static final String ID_EXTRA_SHOW_CHECK_BOX_CREATE_TASK = "com.cyvavik.umovandroid.ShowCheckBoxForCreateTask";
	public static final String ID_EXTRA_CREATE_TASK_AFTER_CREATE_LOCATION = "com.cyvavik.umovandroid.CreateTaskAfterCreateLocation";

	private LinearLayout fieldsLinearLayout;
	private CheckBox createTaskCheckBox;
	
	// Relaciona cada campo com seu correspondente componente visual
	private HashMap<LocationField, View> componentsByLocationFields = new HashMap<LocationField, View>();
	
	// Local e campos
	private Location location;
	/**
	 * The same instance is filled in by updateLocationFieldsValues and put into the result, so the
	 * caller receives the edits through this object.
	 */
	private DataResult<LocationField> locationFields;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_edit);
		
		// Recupera componentes visuais
		fieldsLinearLayout = (LinearLayout) findViewById(R.id.activityLocationEdit_linearLayout);
		createTaskCheckBox = (CheckBox) findViewById(R.id.activityLocationEdit_createTaskCheckBox);
		Button okButton = (Button) findViewById(R.id.activityLocationEdit_okButton);
		
		// Recupera dados da Intent
		location = (Location) getIntent().getSerializableExtra(ID_EXTRA_LOCATION);
		// The caller must supply this extra, because createFields dereferences it without a null
		// check.
		locationFields = (DataResult<LocationField>) getIntent().getSerializableExtra(ID_EXTRA_FIELDS);
		boolean isCreatingNewActivity = getIntent().getBooleanExtra(
				ID_EXTRA_IS_CREATING_NEW_LOCATION, true);
		boolean showCheckBoxForCreateTask = getIntent().getBooleanExtra(
				ID_EXTRA_SHOW_CHECK_BOX_CREATE_TASK, false);
		boolean createTaskAfterCreateLocation = getIntent().getBooleanExtra(
				ID_EXTRA_CREATE_TASK_AFTER_CREATE_LOCATION, true);
		
		// The title depends only on the creating flag; the checkbox handling below does not depend
		// on it.
		if (isCreatingNewActivity) {
			this.setTitle(LanguageService.getValue(this, "local.createsNewTask"));
		} else {
			this.setTitle(LanguageService.getValue(this, "general.editionLocalService"));
		}
		
		if (showCheckBoxForCreateTask) {
			createTaskCheckBox.setText(LanguageService.getValue(this, "local.createsNewTask"));
		} else {
			createTaskCheckBox.setVisibility(View.GONE);
		}
		
		// The checked state is applied even when the box is hidden. In that case the
		// createTaskAfterCreateLocation extra (default true) still decides what onClick passes to
		// the OK action.
		createTaskCheckBox.setChecked(createTaskAfterCreateLocation);
		
		okButton.setText(LanguageService.getValue(this, "general.ok").toUpperCase());
		okButton.setOnClickListener(this);
		
		// Must run after the views are looked up, since the builders append to fieldsLinearLayout.
		createFields();
	}
	
	/**
	 * A field whose values list is null becomes a free-text EditText. Any non-null list, even an
	 * empty one, becomes a Spinner. Views are appended in list order, each preceded by its label.
	 */
	private void createFields() {
		List<LocationField> locationFieldsList = locationFields.getQueryResult();
		
		for (LocationField locationField : locationFieldsList) {
			View component;
			
			if (locationField.getValuesList() == null) {
				component = createAndAddEditText(locationField.getLabel(), locationField.getValue(), locationField.getMaxLength(), locationField.isNumeric());
			} else {
				component = createAndAddComboBox(locationField.getLabel(), locationField.getValueSelectedIndex(), locationField.getValuesList());
			}
			
			// Remembered so updateLocationFieldsValues can find the view that belongs to each
			// field.
			componentsByLocationFields.put(locationField, component);
		}
	}
	
	/**
	 * Cria um EditText com rótulo e o adiciona ao LinearLayout dos campos
	 * 
	 * @param isNumeric - Se true, edText.setInputType(InputType.TYPE_CLASS_NUMBER);
	 * @return o EditText criado
	 */
	private View createAndAddEditText(String label, String text, int maxLength, boolean isNumeric) {
		TextView labelTextView = new TextView(this);
		labelTextView.setText(label);
		
		EditText editText = new EditText(this);
		editText.setWidth(LayoutParams.MATCH_PARENT);
		editText.setHeight(LayoutParams.WRAP_CONTENT);
		editText.setText(text);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		
		if (isNumeric) {
			// Numeric fields switch the keyboard to digits; text fields keep the EditText default
			// input type.
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		
		fieldsLinearLayout.addView(labelTextView);
		fieldsLinearLayout.addView(editText);
		
		return editText;
	}
	
	/**
	 * first is the index selected initially; the adapter shows each LocationFieldValue using its
	 * toString.
	 */
	private View createAndAddComboBox(String label, int first, List<LocationFieldValue> valuesList) {
		TextView labelTextView = new TextView(this);
		labelTextView.setText(label);
		
		Spinner spinner = new Spinner(this);
		ArrayAdapter<LocationFieldValue> adapter = new ArrayAdapter<LocationFieldValue>(this,
				android.R.layout.simple_spinner_item, valuesList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinner.setAdapter(adapter);
		spinner.setSelection(first);
		
		fieldsLinearLayout.addView(labelTextView);
		fieldsLinearLayout.addView(spinner);
		
		return spinner;
	}
	
	@Override
	public synchronized void onClick(View v) {
		if (v.getId() == R.id.activityLocationEdit_okButton) {
			// Fields are updated before the result is built, so both the returned extra and the
			// action carry the edited values.
			updateLocationFieldsValues();
			updateResult();
			
			new ActionActivityLocationEditOk(this, location, locationFields, createTaskCheckBox.isChecked())
					.executeSafety();
		}
	}
	
	/**
	 * Define o resultado da tela com os campos atualizados
	 */
	private void updateResult() {
		Intent data = new Intent();
		
		data.putExtra(ID_EXTRA_FIELDS, this.locationFields);
		
		// This only records the result; this method does not finish the activity.
		setResult(Activity.RESULT_OK, data);
	}
	
	/**
	 * Atualiza os valores dos campos de acordo com os valores definidos nos respectivos componentes
	 */
	private void updateLocationFieldsValues() {
		List<LocationField> locationFieldsList = locationFields.getQueryResult();
		
		for (LocationField locationField : locationFieldsList) {
			// Looked up by the same field objects used in createFields. A field with no view gets
			// null here, matches neither branch and keeps its old value.
			View component = componentsByLocationFields.get(locationField);
			
			if (component instanceof EditText) {
				String value = ((EditText) component).getText().toString();
				
				// Stored as raw text, possibly empty; no numeric parsing happens here, even for
				// numeric fields.
				locationField.setValue(value);
			} else if (component instanceof Spinner) {
				Spinner spinner = (Spinner) component;
				
				// Stores the position, not the LocationFieldValue, mirroring the index given to
				// setSelection when the spinner was built. For example, choosing the third entry
				// stores 2.
				locationField.setValueSelectedIndex(spinner.getSelectedItemPosition());
			}
		}
	}
	
}
