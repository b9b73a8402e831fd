/*
 * Builds a screen where the user either starts creating a new location or searches existing
 * locations by a typed description and a search mode. It then hands the search to
 * ActionActivityCreateNewTask. onCreateBusiness sets the layout first and then wires the optional
 * new-location row, the search fields and the search trigger. The two stored fields are filled at
 * that point and read later by searchLocation(View). Every search route (the inline button row,
 * its label and icon, or the options menu item) ends in that method. Feature toggles decide which
 * trigger is visible: a floating action button, a plain button row, or the menu item in the old
 * UI.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityCreateNewTask;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionCreationNewLocationByActivityTemplateOrNormalFlow;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.model.LocationSearchMode;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCreateNewTaskNew extends TTActionBarActivity implements View.OnClickListener {

    /**
     * Text box created in addSearchField; its trimmed answer becomes the search text, so it must
     * exist before any search is triggered.
     */
    private TTTextBoxNew locationDescription;
    /**
     * Single-choice list whose option ids "0" and "1" are parsed back into a LocationSearchMode by
     * searchLocation(View).
     */
    private TTUniqueListNew searchMode;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        // The layout has to be set before the helper methods below, because they all look up views
        // inside it.
        setContentView(R.layout.activity_create_new_task_new);
        setBackAction(LanguageService.getValue(getActivity(), "listTasks.action.includeTask"), new ActionBack(ActivityCreateNewTaskNew.this));
        addNewLocationField();
        addSearchField();
        manageSearchButton();
    }

    private void addNewLocationField() {
        // When the system parameter is false, the container is hidden and the method returns
        // before attaching listeners, so onClick never receives the new-location ids.
        boolean canCreateLocation = new SystemParametersService(this).getSystemParameters().canCreateLocation();

        ((LinearLayout) findViewById(R.id.activityCreateNewTaskNew_newLocationInfoContainer)).setVisibility(canCreateLocation ? View.VISIBLE : View.GONE);

        if (!canCreateLocation) {
            return;
        }

        ((LinearLayout) findViewById(R.id.includeNewTask_addNewLocalField)).setOnClickListener(this);

        ImageView newTaskIcon = (ImageView) findViewById(R.id.includeNewTask_addIcon);
        newTaskIcon.setImageResource(R.drawable.icon_add_mask);
        newTaskIcon.setOnClickListener(this);
        // SRC_ATOP keeps the shape of the mask drawable but paints it in the theme's primary
        // component colour.
        newTaskIcon.setColorFilter(getCustomThemeService().getComponentsPrimaryColorInARGB(), PorterDuff.Mode.SRC_ATOP);

        TextView radioCreateNewLocal = (TextView) findViewById(R.id.includeNewTask_radioCreateNewLocal);
        radioCreateNewLocal.setText(LanguageService.getValue(this, "includeNewTask.radioCreateNewLocal"));
        radioCreateNewLocal.setOnClickListener(this);
    }

    private void addSearchField() {
        LinearLayout searchContainer = (LinearLayout) findViewById(R.id.activityCreateNewTaskNew_searchContainer);
        locationDescription = new TTTextBoxNew(LanguageService.getValue(this, "screen.includeNewTask.locationDescription"),
                true, 100, "A", this, null);
        // Index 0 places the description box above the search mode list, which is inserted at
        // index 1 below.
        searchContainer.addView(locationDescription.createView(this, false), 0);

        // The ids here are the values parsed later: "0" maps to ALL_FIELDS and "1" maps to
        // ID_OR_DESCRIPTION.
        List<SimpleModel> searchModeForCustomer = new ArrayList<>();
        searchModeForCustomer.add(new SimpleModel("0", LanguageService.getValue(this, "screen.includeNewTask.full"), ""));
        searchModeForCustomer.add(new SimpleModel("1", LanguageService.getValue(this, "screen.includeNewTask.idAndDescription"), ""));

        searchMode = new TTUniqueListNew(LanguageService.getValue(this, "screen.includeNewTask.searchBy"), this,
                searchModeForCustomer, null, true, false);
        // Gives the list an initial answer from the first option, so the search mode has a value
        // even if the user never touches the list.
        searchMode.setAnswerWithoutSectionField(0, searchModeForCustomer.get(0).toString());
        searchContainer.addView(searchMode.createView(this, false), 1);
    }

    private void createNewLocation() {
        ActionCreationNewLocationByActivityTemplateOrNormalFlow createNewLocation = new ActionCreationNewLocationByActivityTemplateOrNormalFlow(getActivity(), false);
        createNewLocation.execute();
    }

    private void manageSearchButton() {
        LinearLayout fakeActionButton = (LinearLayout) findViewById(R.id.activityCreateNewTaskNew_fakeActionButton);

        LinearLayout fakeFloatingActionButton = (LinearLayout) findViewById(R.id.activityCreateNewTaskNew_fakeFloatingActionButton);

        // Exactly one of the two button containers is made visible, depending on the material
        // design toggle.
        if (featureToggleService.getFeatureToggle().isEnableMaterialDesignInterface()) {

            fakeActionButton.setVisibility(View.GONE);
            fakeFloatingActionButton.setVisibility(View.VISIBLE);
            // The floating button is configured through the base class with the "icon_check" icon;
            // its clicks are not handled by onClick in this class.
            configureFloatingActionButtonOnView(R.id.activityCreateNewTaskNew_floatingActionButton, "icon_check");

        } else {

            fakeActionButton.setVisibility(View.VISIBLE);
            fakeFloatingActionButton.setVisibility(View.GONE);
            // The container, its label and its icon all get this listener, so a tap anywhere on
            // the row starts the search.
            fakeActionButton.setOnClickListener(this);

            TextView includeNewTaskSearch = (TextView) findViewById(R.id.includeNewTask_search);
            includeNewTaskSearch.setText(LanguageService.getValue(this, "screen.includeNewTask.search"));
            includeNewTaskSearch.setOnClickListener(this);

            ImageView includeNewTaskIcon = (ImageView) findViewById(R.id.includeNewTask_icon);
            includeNewTaskIcon.setImageResource(R.drawable.icon_check_mask);
            includeNewTaskIcon.setOnClickListener(this);
            includeNewTaskIcon.setColorFilter(getCustomThemeService().getComponentsPrimaryColorInARGB(), PorterDuff.Mode.SRC_ATOP);

        }
    }

    private void searchLocation() {
        // Used by the menu path; the view argument is not read by searchLocation(View), so passing
        // null is harmless.
        searchLocation(null);
    }

    @Override
    public void onClick(View v) {
        // Each of the two actions is reached through three view ids (row, icon and text), so they
        // all behave the same; any other id is ignored.
        switch (v.getId()) {
            case R.id.includeNewTask_addNewLocalField:
            case R.id.includeNewTask_addIcon:
            case R.id.includeNewTask_radioCreateNewLocal:
                createNewLocation();
                break;
            case R.id.activityCreateNewTaskNew_fakeActionButton:
            case R.id.includeNewTask_search:
            case R.id.includeNewTask_icon:
                searchLocation(v);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_activity_create_new_task_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class handles the item first; this method then returns true for every item,
        // whether or not it is the search item.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.activityCreateNewTaskNew_menu_search) {
            searchLocation();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // In the old UI the search item gets a themed title and icon. Otherwise it is hidden,
        // leaving the on-screen button as the only trigger.
        if (featureToggleService.getFeatureToggle().isOldUIVersion()) {

            menu.findItem(R.id.activityCreateNewTaskNew_menu_search).setTitle(
                    customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "screen.includeNewTask.search")));
            menu.findItem(R.id.activityCreateNewTaskNew_menu_search).setIcon(new ServiceProvider(this).
                    getService(CustomThemeService.class).getDrawableIdByButtonsIconsGroup("icon_check"));

        } else {
            menu.findItem(R.id.activityCreateNewTaskNew_menu_search).setVisible(false);
        }
        return true;
    }

    public void searchLocation(View v) {
        // Surrounding spaces are dropped before searching, for example "  Store 12 " becomes
        // "Store 12".
        String descriptionEdtSearch = locationDescription.getAnswer().trim();
        // Integer.parseInt throws NumberFormatException if the list's answer is not a number.
        int searchModeOption = Integer.parseInt(searchMode.getAnswer());

        LocationSearchMode locationSearchMode;

        switch (searchModeOption) {
            case 0:
                locationSearchMode = LocationSearchMode.ALL_FIELDS;
                break;
            case 1:
                locationSearchMode = LocationSearchMode.ID_OR_DESCRIPTION;
                break;
            // Any option other than 0 or 1 yields a null mode, which is passed on to the action
            // unchanged.
            default:
                locationSearchMode = null;
                break;
        }

        ActionActivityCreateNewTask actionActivityCreateNewTask = new ActionActivityCreateNewTask(this,
                1, descriptionEdtSearch, locationSearchMode);
        actionActivityCreateNewTask.execute();
    }
}
