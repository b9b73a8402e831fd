/*
 * Second step of creating a new task: shows the enabled activities from the intent as a
 * multiple-choice list and, when OK is pressed through the label, the icon or the menu item, sends
 * the chosen activities to ActionSendNewTaskConfirmation. The descriptions and string codes built
 * from the intent data feed the list, and the selected answers are turned back into
 * EnabledActivity objects. The location and task type also come from the intent and are passed
 * along unchanged.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSendNewTaskConfirmation;
import com.cyvavik.umovandroid.component.TTMultipleList;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewTaskActivitiesNew extends TTActionBarActivity implements View.OnClickListener {

    /**
     * Intent keys for the DataResult of enabled activities, the chosen LocationQueryResult and the
     * TaskType.
     */
    public static final String ID_EXTRA_ACTIVITIES = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_ACTIVITIES";
    public static final String ID_EXTRA_LOCATION = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_LOCATION";
    public static final String ID_EXTRA_TASK_TYPES = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_TASK_TYPES";

    private TTMultipleList activitiesList;
    private List<EnabledActivity> enabledActivitiesList;
    private List<String> descriptions, codes;
    /**
     * Read at the end of onCreateBusiness; it stays null when the intent has no task type, and is
     * passed on as it is.
     */
    private TaskType taskType = null;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_task_activities_new);
        setBackButton();
        addActivitiesList();
        manageOkButton();
        taskType = (TaskType) getIntent().getSerializableExtra(ID_EXTRA_TASK_TYPES);
    }

    private void addActivitiesList() {
        LinearLayout activitiesListContainer = (LinearLayout) findViewById(R.id.activitiesListContainer);
        this.enabledActivitiesList = ((DataResult) getIntent().getExtras().get(ID_EXTRA_ACTIVITIES)).getQueryResult();
        loadDescriptionsAndCodes();

        // descriptions and codes are parallel: entry i in each describes the same activity.
        activitiesList = new TTMultipleList(LanguageService.getValue(this, "general.what"), this, descriptions, codes, null);
        // Inserted at position 0 so the list comes before the container's other children.
        activitiesListContainer.addView(activitiesList.createView(this, false), 0);
    }

    private void loadDescriptionsAndCodes() {
        descriptions = new ArrayList<>(enabledActivitiesList.size());
        codes = new ArrayList<>(enabledActivitiesList.size());

        for (EnabledActivity enabledActivity : enabledActivitiesList) {
            descriptions.add(enabledActivity.getDescription());
            // Ids are stored as strings for the list; for example, an activity with id 42 and
            // description "Install" gives "Install" and "42".
            codes.add(String.valueOf(enabledActivity.getId()));
        }
    }

    private void setBackButton() {
        setBackAction(new ActionBack(this));
    }

    private void manageOkButton() {
        TextView textViewOk = (TextView) findViewById(R.id.textViewOk);
        textViewOk.setText(LanguageService.getValue(ActivityNewTaskActivitiesNew.this, "general.ok"));
        textViewOk.setOnClickListener(this);

        ImageView imageViewOk = (ImageView) findViewById(R.id.imageViewOk);
        imageViewOk.setImageResource(R.drawable.icon_check_mask);
        imageViewOk.setOnClickListener(this);
        // The OK icon is tinted with the theme's components color, matching the message reply icon
        // style.
        imageViewOk.setColorFilter(getCustomThemeService().getComponentsPrimaryColorInARGB(), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewOk:
            case R.id.imageViewOk:
                onSelectActivities();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_new_task_activities_new, menu);

        // Always returns true, so the menu is always shown.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        menu.findItem(R.id.action_select_activities).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(ActivityNewTaskActivitiesNew.this, "general.ok")));
        // The check icon comes from the custom theme's button icon group, fetched through a new
        // ServiceProvider.
        menu.findItem(R.id.action_select_activities).setIcon(new ServiceProvider(this).getService(CustomThemeService.class).getDrawableIdByButtonsIconsGroup("icon_check"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored and every selection is reported as handled.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_select_activities) {
            onSelectActivities();
        }

        return true;
    }

    private List<EnabledActivity> getEnabledActivities() {
        // Each selected answer carries the code string as its alternative id, which Long.valueOf
        // turns back into the id, so "42" becomes 42L; a non-numeric code would throw
        // NumberFormatException.
        List<SimpleModel> selectedActivitiesCodes = activitiesList.getAnswerListValue();
        List<EnabledActivity> activitiesSelectedList = new ArrayList<>(selectedActivitiesCodes.size());

        for (SimpleModel simple : selectedActivitiesCodes) {
            // Only the id and description are carried over into the new objects; other fields keep
            // their defaults.
            EnabledActivity enabledActivity = new EnabledActivity();
            enabledActivity.setId(Long.valueOf(simple.getAlternativeId()));
            enabledActivity.setDescription(simple.getDescription());
            activitiesSelectedList.add(enabledActivity);
        }

        return activitiesSelectedList;
    }

    private void onSelectActivities() {
        // The location is read from the intent at click time, not stored when the screen is
        // created.
        LocationQueryResult location = (LocationQueryResult) getIntent().getExtras().get(ID_EXTRA_LOCATION);
        new ActionSendNewTaskConfirmation(ActivityNewTaskActivitiesNew.this, location, getEnabledActivities(), taskType).execute();
    }
}
