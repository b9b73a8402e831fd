/*
 * Builds a form for editing a location: the fixed location fields and the custom fields, both read
 * from the launching intent, become input components stacked into one layout. Confirming collects
 * their answers and passes them to ActionActivityLocationEditOk. onCreateBusiness fills the form
 * first, so the two maps from fields to components are populated before any confirm path reads
 * them. On confirm, answers are written back into the same LocationField objects and into fresh
 * CustomFieldValue entries. The action then receives the location, the fields, the values, the
 * custom field definitions and whether a new task should be created.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityLocationEditOk;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTDateNew;
import com.cyvavik.umovandroid.component.TTLogic;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.TTTimeNew;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umobileutil.type.CustomFieldFunctionType;
import com.cyvavik.umobileutil.util.SectionFieldValuesConverter;
import com.cyvavik.umobileutil.vo.CustomField;
import com.cyvavik.umobileutil.vo.CustomFieldValue;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationFieldValue;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivityLocationEditNew extends TTActionBarActivity implements
		View.OnClickListener {

	/**
	 * Custom field definitions from the intent; each one is shown only when the location is new or
	 * the field is editable, and the full list is passed to the OK action.
	 */
	private DataResult<CustomField> customFieldsData;
	/**
	 * Loaded in addLocationFields; its LocationField objects are updated in place on confirm and
	 * the same result is handed to the OK action.
	 */
	private DataResult<LocationField> locationFields;
	private Location location;
	/**
	 * Read from the intent, defaulting to false; when true every custom field is shown, and date
	 * or time fields with a current-date or current-time function start at the present moment.
	 */
	private boolean isNewLocation;

	/**
	 * Looked up on confirm with the same LocationField instances that were iterated when the form
	 * was built.
	 */
	private HashMap<LocationField, TTComponent> componentsByLocationFields = new HashMap<LocationField, TTComponent>();
	/**
	 * Keyed by the custom field's central id; a later field with the same id replaces the earlier
	 * component, so at most one value per id is produced on confirm.
	 */
	private HashMap<Long, TTComponent> componentsByCustomFields = new HashMap<Long, TTComponent>();

	public static final String ID_EXTRA_LOCATION_CUSTOM_FIELDS="com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS";
	public static final String ID_EXTRA_LOCATION_FIELDS="com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_FIELDS";
	public static final String ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES="com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES";
	public static final String ID_EXTRA_LOCATION="com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION";
	public static final String ID_EXTRA_NEW_LOCATION="com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_NEW_LOCATION";
	public static final String ID_EXTRA_CAN_CREATE_NEW_TASK="com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_CAN_CREATE_NEW_TASK";

	/**
	 * Set only when a location field with id 0 exists; it stays null otherwise, which isCreateTask
	 * treats as true.
	 */
	private TTLogic chooseCreateNewTask;
	
	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_location_edit_new);

		LinearLayout container = (LinearLayout) findViewById(R.id.layoutLocationFields);

		customFieldsData = (DataResult<CustomField>) getIntent()
				.getSerializableExtra(ID_EXTRA_LOCATION_CUSTOM_FIELDS);
		location = (Location) getIntent().getSerializableExtra(ID_EXTRA_LOCATION);
		isNewLocation = getIntent().getBooleanExtra(ID_EXTRA_NEW_LOCATION, false);

		setBackAction(LanguageService.getValue(this, "general.data"), new ActionBack(this));

		// Location fields are added before custom fields, so they appear above them in the
		// container.
		addLocationFields(container);
		addLocationCustomFields(container);
		
		// Shows either the floating confirm button or the older OK row, depending on the material
		// design toggle; in the older row the text and the image route to doCreateOrUpdate through
		// onClick.
		manageOkButton();
	}
	
	private void manageOkButton(){
		LinearLayout oldOkLayout =(LinearLayout) findViewById(R.id.oldOkLayout);
		LinearLayout materialOkLayout =(LinearLayout) findViewById(R.id.materialOkLayout);

		if(featureToggleService.getFeatureToggle().isEnableMaterialDesignInterface()) {
			oldOkLayout.setVisibility(View.GONE);
			materialOkLayout.setVisibility(View.VISIBLE);

			configureFloatingActionButtonOnView(R.id.fabConfirm, "icon_check");
		} else {
			materialOkLayout.setVisibility(View.GONE);
			oldOkLayout.setVisibility(View.VISIBLE);

			oldOkLayout.setOnClickListener(this);

			TextView textViewOk = (TextView) findViewById(R.id.textViewOk);
			textViewOk.setText(LanguageService.getValue(this, "general.ok"));
			textViewOk.setOnClickListener(this);

			ImageView imageViewOk = (ImageView) findViewById(R.id.imageViewOk);
			imageViewOk.setImageResource(R.drawable.icon_check_mask);
			imageViewOk.setOnClickListener(this);
			imageViewOk.setColorFilter(getCustomThemeService().getComponentsPrimaryColorInARGB(), PorterDuff.Mode.SRC_ATOP);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textViewOk:
		case R.id.imageViewOk:
			doCreateOrUpdate(view);
			break;
		}
	}

	private void addLocationFields(LinearLayout container) {
		locationFields = (DataResult<LocationField>) getIntent()
				.getSerializableExtra(ID_EXTRA_LOCATION_FIELDS);

		TTComponent currentComponent;
		for (LocationField locationField : locationFields.getQueryResult()) {
			// A field id of 0 gets a yes/no component, a field with a null values list gets a text
			// box, and every other field gets a single-choice list.
			if (locationField.getFieldId() == 0) {
				// campo incluir nova tarefa
				currentComponent = createAndAddLogicComponent(locationField);
			} else if (locationField.getValuesList() == null) {
				currentComponent = createAndAddEditText(
						locationField.getLabel(), locationField.getValue(),
						locationField.getMaxLength(),
						locationField.isNumeric(),
						locationField.isShowOnEdit());
			} else {
				currentComponent = createAndAddComboBox(locationField,
						locationField.isShowOnEdit());
			}

			// Every component is registered in the map after its view is added, whatever its kind,
			// so updateLocationFieldsValues finds one for each field.
			addViewToContainer(container,
					currentComponent.createView(getActivity(), false));
			componentsByLocationFields.put(locationField, currentComponent);
		}
	}
	
	private TTLogic createAndAddLogicComponent(LocationField locationField) {
		// Kept in a field so isCreateTask can read its answer at confirm time; if several fields
		// have id 0, only the last one is kept.
		chooseCreateNewTask  = new TTLogic(locationField.getLabel(), TaskExecutionManager.getInstance());
		chooseCreateNewTask.setEditable(locationField.isShowOnEdit());
		// Starts as "false", so unless the user changes it isCreateTask returns false.
		chooseCreateNewTask.setAnswer("false");	
		return chooseCreateNewTask;
	}

	private void addLocationCustomFields(LinearLayout container) {
		boolean isDateField;
		boolean isNumericField;
		boolean isTimeField;
		boolean isAlphaNumericField;
		TTComponent currentComponent;
		CustomFieldValueService customFieldValueService = new CustomFieldValueService(this);
		String externalValue;
		ArrayList<CustomFieldValue> customFieldValues = 
				(ArrayList<CustomFieldValue>)getIntent().getSerializableExtra(ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES);

		for (CustomField customField : customFieldsData.getQueryResult()) {
			// When editing an existing location, custom fields that are not editable are skipped
			// entirely; for a new location they are still shown, built with their editable flag.
			if (isNewLocation || customField.isEditable()) {
				currentComponent = null;
				// Type codes: A and N become text boxes (N numeric), D a date field, T a time
				// field; any other type gets no component and therefore produces no value on
				// confirm.
				isAlphaNumericField = customField.getType().equals("A");
				isNumericField = customField.getType().equals("N");
				isDateField = customField.getType().equals("D");
				isTimeField = customField.getType().equals("T");

				// The field's current external value is taken from the values list passed in the
				// intent and used to prefill the component.
				externalValue = customFieldValueService.findExternalValueByCustomField(customFieldValues,
						customField);

				if (isAlphaNumericField || isNumericField) {
					currentComponent = createAndAddEditText(
							customField.getDescription(), externalValue,
							customField.getSize(), isNumericField, 
                                                        customField.isEditable());
				} else if (isDateField) {
					currentComponent = createAndAddDate(customField,externalValue);
				} else if (isTimeField) {
					currentComponent = createAndAddTime(customField, externalValue);
				}

				if (currentComponent != null) {
					addViewToContainer(container,
							currentComponent.createView(getActivity(), false));
					componentsByCustomFields.put(
							customField.getCentralId(), currentComponent);
				}
			}
		}
	}

	private TTTextBoxNew createAndAddEditText(String description, String value,
			int maxLength, boolean isNumeric, boolean isEditable) {
		// Passes "N" or "A" as the text box type, the same codes custom fields use.
		TTTextBoxNew textBox = new TTTextBoxNew(description, isEditable,
				maxLength, isNumeric ? "N" : "A", this, null);

		textBox.setAnswerWithoutSectionField(value);

		return textBox;
	}

	private TTUniqueListNew createAndAddComboBox(LocationField locationField, boolean isEditable) {
		List<LocationFieldValue> locationFieldValues = locationField
				.getValuesList();
		List<SimpleModel> simpleModels = new ArrayList<SimpleModel>();

		if (locationFieldValues != null) {
			// Options are numbered from 0 in list order, so an option's id string equals its
			// index; e.g. values X, Y, Z get ids "0", "1", "2", which lets
			// updateLocationFieldsValues parse the answer straight back into an index.
			int i = -1;
			for (LocationFieldValue locationFieldValue : locationFieldValues) {
				i++;
				simpleModels.add(new SimpleModel(String.valueOf(i),
						locationFieldValue.getValueDescription(), ""));
			}
		}

		TTUniqueListNew uniqueList = new TTUniqueListNew(locationField.getLabel(), 
                                                         getActivity(), simpleModels, 
                                                         null, isEditable, false);

		// Preselects the stored index and passes the matching value's toString as its text; the
		// index must lie within the values list.
		uniqueList.setAnswerWithoutSectionField(locationField.getValueSelectedIndex(),
				locationField.getValuesList()
						.get(locationField.getValueSelectedIndex()).toString());

		return uniqueList;
	}

	private TTDateNew createAndAddDate(CustomField customField, String externalValue) {		
		TTDateNew dateField = new TTDateNew(customField.getDescription(),
				customField.isEditable(), this, null);
		
		// A new location whose field has the CURRENT_DATE function starts at now; otherwise the
		// stored text is parsed with the flags true, false, whereas the time field uses false,
		// true.
		if(isNewLocation && customField.getFunction() == CustomFieldFunctionType.CURRENT_DATE){
			dateField.setAnswerWithoutSectionField(new Date());
		} else {
			dateField.setAnswerWithoutSectionField(new SectionFieldValuesConverter().convertFormatedTextToDate(externalValue, true, false));
		}
		return dateField;
	}

	private TTTimeNew createAndAddTime(CustomField customField, String externalValue) {
		TTTimeNew timeField = new TTTimeNew(customField.getDescription(),
				customField.isEditable(), this, null);
		
		// Same rule as the date field, using CURRENT_TIME.
		if(isNewLocation && customField.getFunction() == CustomFieldFunctionType.CURRENT_TIME){
			timeField.setAnswerWithoutSectionField(new Date());
		} else {
			timeField.setAnswerWithoutSectionField(new SectionFieldValuesConverter().convertFormatedTextToDate(externalValue, false, true));
		}
		
		return timeField;
	}

	private void addViewToContainer(LinearLayout layoutParent, View view) {
		// Inserts before the container's last child, so that child stays at the bottom and fields
		// keep their order above it; e.g. with children [F1, last], a new F2 goes to index 1,
		// giving [F1, F2, last]. With no children the index is -1, which ViewGroup treats as
		// append.
		layoutParent.addView(view, layoutParent.getChildCount() - 1);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_location_edit, menu);
		return true;
	}

	@Override
	public synchronized boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.action_ok:
			doCreateOrUpdate();
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu OK item is shown only in the old UI version; otherwise it is hidden and the
		// on-screen buttons confirm instead.
		if(featureToggleService.getFeatureToggle().isOldUIVersion()){
			CustomThemeService customThemeService = new CustomThemeService(
					this);

			menu.findItem(R.id.action_ok).setTitle(
					this.customThemeService.getTextWithThemePrimaryColor(
							LanguageService.getValue(this, "general.ok")));
			menu.findItem(R.id.action_ok).setIcon(
					customThemeService.getDrawableIdByButtonsIconsGroup("icon_check"));
		} else {
			menu.findItem(R.id.action_ok).setVisible(false);
		}

		return true;
	}

	private void doCreateOrUpdate() {
		doCreateOrUpdate(null);
	}

	/**
	 * Order matters: location fields are updated in place before the action receives
	 * locationFields, and custom values are rebuilt from the components on every call.
	 */
	public void doCreateOrUpdate(View view) {
		updateLocationFieldsValues();
		List<CustomFieldValue> customFieldsValues = createCustomFieldValuesForComponents();
		
		List<CustomField> customFields = this.customFieldsData.getQueryResult();
		
		new ActionActivityLocationEditOk(this, location, locationFields, customFieldsValues, isCreateTask(), customFields).execute();
	}

	private void updateLocationFieldsValues() {
		// Any exception, such as a non-numeric list answer, stops the remaining fields and is only
		// printed, so the action still runs with whatever was already updated.
		try {
			List<LocationField> locationFieldList = locationFields.getQueryResult();
			TTComponent currentComponent;
			for (LocationField locationField : locationFieldList) {
				// The id-0 field maps to a TTLogic, which matches neither branch, so its
				// LocationField value is left as it was.
				currentComponent = componentsByLocationFields.get(locationField);
				
				if(currentComponent instanceof TTTextBoxNew){
					locationField.setValue(currentComponent.getAnswer());
				} else if(currentComponent instanceof TTUniqueListNew){
					locationField.setValueSelectedIndex(Integer.parseInt(currentComponent.getAnswer()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private List<CustomFieldValue> createCustomFieldValuesForComponents(){
		List<CustomFieldValue> customFieldsValues = new ArrayList<CustomFieldValue>();
		
		TTComponent component;
		CustomFieldValue customFieldValue;
		
		// Iterates in HashMap order, so the resulting list order does not follow the on-screen
		// order.
		for(Long customFieldId : this.componentsByCustomFields.keySet()){
			component = componentsByCustomFields.get(customFieldId);
			
			customFieldValue = new CustomFieldValue();
			customFieldValue.setCustomFieldId(customFieldId);
			setInternalAndExternalValue(component, customFieldValue);
			
			customFieldsValues.add(customFieldValue);
		}
		
		return customFieldsValues;
	}
	
	private void setInternalAndExternalValue(TTComponent component,
			CustomFieldValue customFieldValue) {
		// The internal and external values both get the raw component answer, with no conversion
		// by type.
		String answer = component.getAnswer();

		customFieldValue.setInternalValue(answer);
		customFieldValue.setExternalValue(answer);
	}
	
	/**
	 * With no create-task field the result is true; an empty answer gives false; otherwise it is
	 * true only for the exact string "true".
	 */
	private boolean isCreateTask() {
		if(chooseCreateNewTask == null){
			return true;
		}
		
		String isCreateTask = chooseCreateNewTask.getAnswer();
		if(TextUtils.isEmpty(isCreateTask)){
			return false;
		}
		return isCreateTask.equals("true") ? true : false;
	} 
		
}
