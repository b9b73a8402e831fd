/*
 * Shows a read-only screen for the current task, with one section of task fields and one of
 * location fields, each followed by the custom fields passed in through the intent.
 * onCreateBusiness reads the current task from TaskExecutionManager and the custom-field lists
 * from the intent extras, then builds both sections. Each section is rebuilt by clearing its
 * container, adding one TTTextBoxNew view per non-empty value, and showing the container again
 * only once a row is added. The options menu and a floating button start the execute,
 * edit-location, analytical-query and multi-valued-field actions, with visibility taken from
 * system parameters and feature toggles. On restart only the location section is rebuilt.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionEditLocation;
import com.cyvavik.umovandroid.action.ActionExecuteTask;
import com.cyvavik.umovandroid.action.ActionSelectTaskFromNavigationDrawer;
import com.cyvavik.umovandroid.action.ActionShowAnaliticalQuery;
import com.cyvavik.umovandroid.action.ActionShowGeoCoordinatesOrAddressOnMap;
import com.cyvavik.umovandroid.action.ActionViewCustomField;
import com.cyvavik.umovandroid.adapter.TaskListAdapterNew;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umobileutil.vo.CustomField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.TaskFieldService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * New task activity interface
 */
public class ActivityTaskNew extends TTActionBarActivity {

    // Intent extra keys
    public static final String ID_EXTRA_TASK_CUSTOM_FIELDS_AND_VALUES =
            "com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromTask";
    /**
     * Along with the task-field extra, holds a Serializable List of CustomFieldImpl that
     * onCreateBusiness casts back. Both lists must be present, because
     * getAllMultiValuedCustomFields and showCustomFields iterate over them without a null check.
     */
    public static final String ID_EXTRA_LOCATION_CUSTOM_FIELDS_AND_VALUES =
            "com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromLocation";
    /**
     * Read in onPrepareOptionsMenu with a default of true, so when this extra is missing the
     * execute item is shown whenever the non-material menu is used.
     */
    public static final String ID_EXTRA_CAN_EXECUTE_TASK =
            "com.cyvavik.umovandroid.view.ActivityTaskNew.canExecuteTask";

    // The current task
    private Task currentTask;

    // The custom fields of task and location
    private List<CustomFieldImpl> customFieldsTaskAllowedToView;
    private List<CustomFieldImpl> customFieldsLocationAllowedToView;
    /**
     * Computed once in onCreateBusiness from both allowed-to-view lists. It decides whether the
     * view-custom-field menu item is visible and is the list handed to ActionViewCustomField.
     */
    private List<CustomFieldImpl> multiValuedCustomFields;

    public ActivityTaskNew() {
        // Passes the feature toggle for showing the task menu in the execution activity to the
        // superclass at construction time, before any activity lifecycle call.
        super(new FeatureToggleService().getFeatureToggle().isShowMenuTaskInExecutionActivity());
    }

    /**
     * Fills the container with the location fields returned by LocationFieldService for the
     * current task's location, skipping empty descriptions, then appends the location custom
     * fields. onRestart calls it again, so it must be able to rebuild the section from scratch.
     */
    private void addLocationFields() {
        LinearLayout containerSectionTaskLayout = (LinearLayout) findViewById(R.id.activity_layout_section_task_field_container_layout);
        TextView textViewHeaderPartTask = (TextView) findViewById(R.id.activity_text_view_header_task);
        textViewHeaderPartTask.setText(LanguageService.getValue(this, "screen.task.header.location").toUpperCase());

        // Clearing first lets onRestart call this again without duplicating rows. The container
        // stays hidden until addViewToContainer adds a row.
        clearContainer(containerSectionTaskLayout);

        // Fields of location
        List<LocationField> locationFieldList = new LocationFieldService(this).retrieveLocationFieldsToShow(currentTask.getLocation()).getQueryResult();

        for (LocationField locationField : locationFieldList) {
            if (TextUtils.isEmpty(locationField.getValueDescription())) continue;

            View view = getViewToShowValue(locationField.getLabel(), locationField.getValueDescription(),
                    locationField.getFieldId());

            // A location field with id 5 gets an extra map button inside its row. The button opens
            // the current task's coordinates or address through
            // ActionShowGeoCoordinatesOrAddressOnMap.
            if (isStreetField(locationField)) {
                ImageButton showOnMapButton = (ImageButton) view.findViewById(2131362209).findViewById(R.id.viewImageButton);
                showOnMapButton.setVisibility(View.VISIBLE);
                showOnMapButton.setBackgroundDrawable(null);
                showOnMapButton.setImageResource(R.drawable.location_map_gray);
                showOnMapButton.setOnClickListener(new ActionShowGeoCoordinatesOrAddressOnMap(this, this.currentTask));
            }

            addViewToContainer(containerSectionTaskLayout, view);
        }

        showCustomFields(customFieldsLocationAllowedToView, containerSectionTaskLayout);
    }

    /**
     * Builds the task section the same way as the location one. Task field rows always pass field
     * id 0, so isFieldEmail never linkifies them.
     */
    private void addTaskFields() {
        LinearLayout containerSectionTaskLayout = (LinearLayout) findViewById(R.id.activity_layout_section_location_field_container_layout);
        TextView textViewHeaderPartTask = (TextView) findViewById(R.id.activity_text_view_header_local);
        textViewHeaderPartTask.setText(LanguageService.getValue(this, "screen.task.header.task").toUpperCase());

        clearContainer(containerSectionTaskLayout);

        // Fields of task
        List<TaskField> taskFieldList = new TaskFieldService(this).retrieveTaskFieldsToShow(currentTask)
                .getQueryResult();

        for (TaskField taskField : taskFieldList) {
            if (TextUtils.isEmpty(taskField.getValue())) continue;

            addViewToContainer(containerSectionTaskLayout, getViewToShowValue(taskField.getLabel(), taskField.getValue(), 0));
        }

        showCustomFields(customFieldsTaskAllowedToView, containerSectionTaskLayout);
    }

    /**
     * Re-showing the container on each add means a section whose every value was skipped stays
     * GONE after clearContainer hid it.
     */
    private void addViewToContainer(LinearLayout containerLayout, View view) {
        containerLayout.addView(view);

        if (containerLayout.getVisibility() == View.GONE) {
            containerLayout.setVisibility(View.VISIBLE);
        }
    }

    // Hides the container and removes every child after the first two
    private void clearContainer(LinearLayout containerSectionTaskLayout) {

        // The first two children are kept, and only rows added later are removed from the end. For
        // example, with 5 children, indices 4, 3 and 2 are removed, leaving 2. A null container is
        // ignored.
        if (containerSectionTaskLayout != null) {
            containerSectionTaskLayout.setVisibility(View.GONE);
            while (containerSectionTaskLayout.getChildCount() > 2) {
                containerSectionTaskLayout
                        .removeViewAt(containerSectionTaskLayout.getChildCount() - 1);
            }
        }
    }

    /**
     * The edit-location floating button is shown only when the material design toggle and the
     * canEditLocation parameter are both on. In that mode onPrepareOptionsMenu hides the
     * edit-location menu item, so the button takes its place.
     */
    private void configureFABEditData() {
        LinearLayout containerEditLocationButton = (LinearLayout) findViewById(R.id.ativity_layout_fab_edit_data_container_layout);

        if (this.featureToggleService.getFeatureToggle().isEnableMaterialDesignInterface()) {
            if (systemParametersService.getSystemParameters().canEditLocation()) {
                containerEditLocationButton.setVisibility(View.VISIBLE);

                configureFloatingActionButtonOnView(R.id.activity_fab_edit_location_button, "icon_edit");
                getFloatingActionButton().setOnClickListener(getOnClickEditLocationButton());
            } else {
                containerEditLocationButton.setVisibility(View.GONE);
            }
        } else {
            containerEditLocationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the type "L" fields from the task list and then the location list, keeping that
     * order. addAll throws NullPointerException if either list is null.
     */
    private List<CustomFieldImpl> getAllMultiValuedCustomFields() {
        List<CustomFieldImpl> multiValuedCustomField = new ArrayList<>();
        List<CustomFieldImpl> allCustomFields = new ArrayList<>();
        allCustomFields.addAll(customFieldsTaskAllowedToView);
        allCustomFields.addAll(customFieldsLocationAllowedToView);
        for (CustomField customField : allCustomFields) {
            if (customField.getType().equals("L")) {
                multiValuedCustomField.add((CustomFieldImpl) customField);
            }
        }
        return multiValuedCustomField;
    }

    private String getCustomFieldValue(CustomFieldImpl customField) {
        // A field with a non-empty values list shows its first entry; otherwise it falls back to
        // the single value.
        return (customField.getValues().isEmpty()) ? customField.getValue() : customField.getValues().get(0);
    }

    private View.OnClickListener getOnClickEditLocationButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the location of the task held when the click happens; currentTask is set
                // in onCreateBusiness before this listener can fire.
                ActionEditLocation.createActionForEditLocationOffline(getActivity(),
                        currentTask.getLocation()).executeSafety();
            }
        };
    }

    private View getViewToShowValue(String label, String value, int fieldId) {
        // Shorthand used by the plain task and location fields: they are shown as type "A" and
        // flagged editable. The flag is passed on but not read by the five-argument overload.
        return getViewToShowValue("A", label, value, fieldId, true);
    }

    private boolean isStreetField(LocationField locationField) {
        return locationField.getFieldId() == 5;
    }

    /**
     * In showCustomFields, types "D", "T" and "L" are taken by earlier branches, so only "A" and
     * "N" reach this check there. Any other type is skipped.
     */
    private boolean mustShowOnViewContainer(CustomFieldImpl customField) {
        return customField.getType().equals("A") || customField.getType().equals("N")
                || customField.getType().equals("T") || customField.getType().equals("L");
    }

    private void showCustomFields(List<CustomFieldImpl> customFieldList, LinearLayout containerSectionTaskLayout) {
        DateFormatter dateFormatter = new DateFormatter();

        // Types "D" and "T" are parsed from the database format. A value that does not parse (null
        // Date) adds no row. The parsed value is then reformatted as a localized date or time.
        for (CustomFieldImpl customField : customFieldList) {
            if (customField.getType().equals("D")) {
                Date date = dateFormatter.convertStringDBFormatToDate(getCustomFieldValue(customField));
                if (date != null) {
                    addViewToContainer(containerSectionTaskLayout, getViewToShowValue(customField.getType(),
                            customField.getDescription().toUpperCase(), dateFormatter.convertDateToStringLocalizedFormat(date),
                            0, customField.isEditable()));
                }
            } else if (customField.getType().equals("T")) {
                Date time = dateFormatter.convertStringDBFormatToDate(getCustomFieldValue(customField));
                if (time != null) {
                    addViewToContainer(containerSectionTaskLayout, getViewToShowValue(customField.getType(),
                            customField.getDescription().toUpperCase(), dateFormatter.convertTimeToStringLocalizedFormat(time),
                            0, customField.isEditable()));
                }
            } else if (customField.getType().equals("L")) {
                // Multiple values are joined with a trailing newline each, for example ["a","b"]
                // becomes "a\nb\n". An empty values list gives an empty string and no row. The row
                // is built as type "A" rather than "L".
                StringBuilder multiValue = new StringBuilder();
                for (Object value : customField.getValues()) {
                    multiValue.append(value.toString()).append('\n');
                }

                if (!TextUtils.isEmpty(multiValue.toString())) {
                    addViewToContainer(containerSectionTaskLayout, getViewToShowValue("A",
                            customField.getDescription().toUpperCase(), multiValue.toString(), 0, customField.isEditable()));
                }
            } else if (mustShowOnViewContainer(customField) && !TextUtils.isEmpty(getCustomFieldValue(customField))) {
                addViewToContainer(containerSectionTaskLayout, getViewToShowValue(customField.getType(),
                        customField.getDescription().toUpperCase(), getCustomFieldValue(customField), 0, customField.isEditable()));
            }
        }
    }

    @Override
    public BaseAdapter getAdapterForNavigationDrawer() {
        List<Task> tasksToShow;

        // The drawer lists the tasks TaskService returns for the activity type that
        // TaskExecutionManager currently holds.
        ActivityType activityType = TaskExecutionManager.getInstance().getCurrentActivityType();

        tasksToShow = new TaskService(getActivity())
                .getTasksToShowOnActivityTasks(activityType);

        return new TaskListAdapterNew(getActivity(), null, tasksToShow, true, true,
                activityType, true, false);

    }

    @Override
    public AdapterView.OnItemClickListener getListItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The drawer is closed before the selection action runs. The cast below relies on
                // the adapter being the TaskListAdapterNew built in getAdapterForNavigationDrawer.
                closeDrawer();

                Task task = ((TaskListAdapterNew) parent.getAdapter()).getItem(position);
                new ActionSelectTaskFromNavigationDrawer(getActivity(), task, false)
                        .execute();
            }
        };
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        // The layout must be set before anything calls findViewById. The task must be loaded and
        // the extras read before the fields are built, because configureFABEditData, addTaskFields
        // and addLocationFields all use currentTask or the custom-field lists.
        setContentView(R.layout.activity_task_new);
        setBackAction(LanguageService.getValue(this, "general.data"), new ActionBack(
                this));

        currentTask = TaskExecutionManager.getInstance().getCurrentTask();


        customFieldsTaskAllowedToView = (List<CustomFieldImpl>) getIntent()
                .getSerializableExtra(ID_EXTRA_TASK_CUSTOM_FIELDS_AND_VALUES);
        customFieldsLocationAllowedToView = (List<CustomFieldImpl>) getIntent()
                .getSerializableExtra(ID_EXTRA_LOCATION_CUSTOM_FIELDS_AND_VALUES);

        // Must run after both extras are read, since it concatenates those two lists. Its result
        // is later needed by onPrepareOptionsMenu.
        multiValuedCustomFields = getAllMultiValuedCustomFields();
        configureFABEditData();
        addTaskFields();
        addLocationFields();
    }

    @Override
    protected void onRestart() {
        // addLocationFields clears its container first, so the rebuilt location rows replace the
        // old ones. The task section is not rebuilt here.
        super.onRestart();
        // Back from another screen (edit location): the location fields show its changes.
        addLocationFields();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_task_new, menu);
        return true;
    }

    @Override
    public synchronized boolean onOptionsItemSelected(MenuItem item) {
        // When the navigation drawer is shown, its toggle gets the first chance to handle the
        // item. super is still called for other items, but its result is ignored, and the method
        // returns true even for item ids not listed below.
        if (isShowNavigationDrawer() && getActionBarDrawerToggle().onOptionsItemSelected(item)) {
            return true;
        }

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.task_menu_action_execute_task:
                new ActionExecuteTask(this,
                        1, true).executeSafety();
                break;
            case R.id.task_menu_action_execute_edit_location:
                ActionEditLocation.createActionForEditLocationOffline(this,
                        currentTask.getLocation()).executeSafety();
                break;
            case R.id.task_menu_action_execute_view_multi_value_custom_field:
                new ActionViewCustomField(this, multiValuedCustomFields).executeSafety();
                break;
            case R.id.task_menu_action_caption_show_analitical_query:
                new ActionShowAnaliticalQuery(this, currentTask.getLocation())
                        .executeSafety();
                break;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ServiceProvider serviceProvider = new ServiceProvider(this);

        AgentService agentService = serviceProvider.getService(AgentService.class);
        CustomThemeService providedCustomThemeService = serviceProvider.getService(CustomThemeService.class);


        // Titles use the inherited customThemeService, while the execute icon below uses the
        // instance obtained from ServiceProvider.
        menu.findItem(R.id.task_menu_action_caption_show_analitical_query)
                .setTitle(customThemeService.getTextWithThemePrimaryColor(
                        LanguageService.getValue(this, "task.action.analiticalQuery")));
        menu.findItem(R.id.task_menu_action_caption_show_analitical_query)
                .setVisible(systemParametersService.getSystemParameters().isShowQueriesButton());
        menu.findItem(R.id.task_menu_action_execute_view_multi_value_custom_field)
                .setTitle(customThemeService.getTextWithThemePrimaryColor(
                        LanguageService.getValue(this, "task.action.viewCustomField")));
        // The multi-valued field item appears only if onCreateBusiness found at least one type "L"
        // field in either list.
        menu.findItem(R.id.task_menu_action_execute_view_multi_value_custom_field)
                .setVisible(!multiValuedCustomFields.isEmpty());


        boolean isMaterialDesign = this.featureToggleService.getFeatureToggle().isEnableMaterialDesignInterface();

        // Without material design, the execute item follows the intent extra. The edit-location
        // item needs the canEditLocation parameter and a location not marked isDenyEdition. With
        // material design both items are hidden, and edit location moves to the floating button.
        if (!isMaterialDesign) {
            menu.findItem(R.id.task_menu_action_execute_task).setTitle(
                    customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this,
                            "task.action.execute")));
            menu.findItem(R.id.task_menu_action_execute_task)
                    .setIcon(providedCustomThemeService.getDrawableIdByButtonsIconsGroup(
                            "icon_check"));

            menu.findItem(R.id.task_menu_action_execute_task).setVisible(
                    getIntent().getBooleanExtra(ID_EXTRA_CAN_EXECUTE_TASK, true));

            menu.findItem(R.id.task_menu_action_execute_edit_location)
                    .setTitle(customThemeService.getTextWithThemePrimaryColor(
                            LanguageService.getValue(this, "task.action.edit.local")));


            menu.findItem(R.id.task_menu_action_execute_edit_location).setVisible(systemParametersService
                    .getSystemParameters().canEditLocation() && !TaskExecutionManager.getInstance().getCurrentTask()
                    .getLocation().isDenyEdition());
        } else {
            menu.findItem(R.id.task_menu_action_execute_task).setVisible(false);
            menu.findItem(R.id.task_menu_action_execute_edit_location).setVisible(false);
        }

        return true;
    }

    private View getViewToShowValue(String type, String label, String value, int fieldId, boolean isEditable) {
        // The box's length argument is the value's own length, so value must be non-null.
        // createView builds the row that the callers add to a section container.
        TTTextBoxNew ttTextBoxNew = new TTTextBoxNew(label, false, value.length(), type,
                this, null);
        ttTextBoxNew.setAnswerWithoutSectionField(value);

        View viewToShowValue = ttTextBoxNew.createView(this, false);
        // For the field id that isFieldEmail matches (15), the section background is removed and
        // the EditText is enabled. Linkify then marks email addresses in it, so the address can be
        // tapped.
        if (isFieldEmail(fieldId)) {
            viewToShowValue.findViewById(R.id.viewSectionTaskField).setBackgroundDrawable(null);
            ((EditText) viewToShowValue.findViewById(R.id.editTextData)).setEnabled(true);
            Linkify.addLinks((EditText) viewToShowValue.findViewById(R.id.editTextData), Linkify.EMAIL_ADDRESSES);
        }

        return viewToShowValue;
    }


    private boolean isFieldEmail(int fieldId) {
        return 15 == fieldId;
    }
}
