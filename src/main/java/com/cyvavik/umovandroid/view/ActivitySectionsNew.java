/*
 * Shows the sections of the task in execution. A single-row SwipeListView holds the current task
 * from TaskExecutionManager, and a ListView below it lists the current sections through
 * SectionListAdapterNew. The swipe listener records which row is open and how many are open; it
 * locks the navigation drawer while any row is open and unlocks it when the count drops back to
 * zero. When the drawer is shown, it lists the tasks of the current activity type, and picking one
 * runs ActionSelectTaskFromNavigationDrawer. onPrepareOptionsMenu reaches the two menu items by
 * position, so the item order in the menu resource must match MENU_FINALIZE_ACTIVITY and
 * MENU_CHECK_DATA.
 */
package com.cyvavik.umovandroid.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBackToActivities;
import com.cyvavik.umovandroid.action.ActionCheckData;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionSelectTaskFromNavigationDrawer;
import com.cyvavik.umovandroid.adapter.SectionListAdapterNew;
import com.cyvavik.umovandroid.adapter.TaskListAdapterNew;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.Arrays;

public class ActivitySectionsNew extends TTActionBarActivity {

	public static final String ID_EXTRA_EXECUTION_STATE = "com.cyvavik.umovandroid.view.ActivitySectionsNew.executionState";
	private ListView listViewSection;
	private ActivityTypeService activityTypeService;
	private TaskListAdapterNew taskListAdapter;
	private SwipeListView swipeListView;
	/**
	 * -1 means no row is open. The value is reset to -1 in onClosed and set to the row position in onOpened.
	 */
	private int openedPosition = -1;
	/**
	 * Count of open swipe rows: onOpened increments it and onClosed decrements it, and the drawer
	 * is unlocked only when it returns to 0.
	 */
	private int swipeListItemsOpened = 0;

	/**
	 * Positions of the items in menu_activity_sections_new, used with menu.getItem rather than by
	 * item id.
	 */
	private static final int MENU_FINALIZE_ACTIVITY = 0;
	private static final int MENU_CHECK_DATA = 1;


    /**
     * The feature-toggle flag is read once per instance and passed to the superclass constructor.
     */
    public ActivitySectionsNew() {
        super(new FeatureToggleService().getFeatureToggle().isShowMenuTaskInExecutionActivity());
    }
	
	private void createList() {

		// The execution state passed by the launching intent; it is null when the extra is absent,
		// and it is handed unchanged to the section adapter.
		ExecutionState executionState = (ExecutionState) getIntent().getSerializableExtra(ID_EXTRA_EXECUTION_STATE);

		listViewSection = (ListView) findViewById(R.id.listViewSectionNew);
		listViewSection.setAdapter(new SectionListAdapterNew(ActivitySectionsNew.this, TaskExecutionManager.getInstance().getCurrentSections(), executionState));
	}
	
	
	private void createSwipeListView() {
	
		activityTypeService = new ActivityTypeService(this);
		swipeListView = (SwipeListView) findViewById(R.id.swipeListViewTaskNew);
		// The row width is taken from getViewWidth here and set again in onConfigurationChanged.
		swipeListView.setViewWidth(getViewWidth());
		swipeListView.setSwipeOpenOnLongPress(true);
		
		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				// swipeListView.closeOpenedItems() is called only when a row is already open and it is a
				// different row from position.
				if ((openedPosition > -1) && (openedPosition != position))
					swipeListView.closeOpenedItems();
			}
			
			@Override
			public void onOpened(int position, boolean toRight, ViewGroup view) {
				openedPosition = position;
				swipeListItemsOpened++;
				// While a row is open, the task drawer is locked if this screen uses one.
				if (isShowNavigationDrawer())
					lockActivityTasksDrawerLayout();
				View buttonsLayoutView = view.findViewById(R.id.swipeListViewTaskContainer);
				buttonsLayoutView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onClosed(int position, boolean toRight, ViewGroup view) {
				openedPosition = -1;
				swipeListItemsOpened--;
				// Example: opening two rows brings the count to 2; closing one leaves 1 and the
				// drawer stays locked; closing the second reaches 0 and unlocks it.
				if ((swipeListItemsOpened == 0) && (isShowNavigationDrawer()))
					unlockActivityTasksDrawerLayout();
				View buttonsLayoutView = view.findViewById(R.id.swipeListViewTaskContainer);
				buttonsLayoutView.setVisibility(View.GONE);
			}
			
			@Override
			public int onChangeSwipeMode(int position) {
				// Returns the default swipe mode from the base listener unchanged.
				return super.onChangeSwipeMode(position);
			}
		});
		
		// The swipe list shows a one-element list holding the current task; closeOpenedItems right
		// after setAdapter makes sure no row starts open.
		taskListAdapter = new TaskListAdapterNew(this, swipeListView,  Arrays.asList(TaskExecutionManager.getInstance().getCurrentTask())  , false, false, TaskExecutionManager.getInstance().getCurrentActivityType(), false, false);
		swipeListView.setAdapter(taskListAdapter);
		swipeListView.closeOpenedItems();
		// The row is hidden when the adapter is empty or when the current activity type does not
		// enable the location and task header.
		swipeListView.setVisibility(taskListAdapter.isEmpty() || !isShowHeaderDataLocationAndTask() ? View.GONE : View.VISIBLE);
	
	}
	
	private boolean isShowHeaderDataLocationAndTask() {
		long activityTypeId = TaskExecutionManager.getInstance().getCurrentActivityTask().getActivityTypeId();
		// An activityTypeId of 0 is treated as no type and skips the lookup. A missing or unfound
		// type makes the method return false, which hides the swipe list.
		ActivityType at =  activityTypeId == 0 ? null : new ActivityTypeService(this).retrieveById(activityTypeId);
		return at != null ? at.isShowHeaderDataLocationAndTask() : false;
	}
	
	@Override
	public BaseAdapter getAdapterForNavigationDrawer() {
		ActivityType at = TaskExecutionManager.getInstance().getCurrentActivityType();
		// A new adapter is built on each call, listing the tasks TaskService returns for the
		// current activity type.
		return new TaskListAdapterNew(getActivity(), null, new TaskService(getActivity()).getTasksToShowOnActivityTasks(at)  , true, true, at, true, false);
	}
	
	@Override
	public AdapterView.OnItemClickListener getListItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				closeDrawer();
				// The cast holds because getAdapterForNavigationDrawer supplies a
				// TaskListAdapterNew for the drawer list.
				TaskListAdapterNew adapter = (TaskListAdapterNew) (parent.getAdapter());
				Task task = adapter.getItem(position);
				new ActionSelectTaskFromNavigationDrawer(getActivity(), task, false).execute();
			}
		};
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Open rows are closed before the width is reset, so no row keeps the offset computed for
		// the old width.
		swipeListView.closeOpenedItems();
		swipeListView.setViewWidth(getViewWidth());
	}
	
	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sections_new);
		setBackAction(new ActionBackToActivities(ActivitySectionsNew.this));
		createSwipeListView();
		createList();
	}
	
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_sections_new, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu selection first closes open swipe rows. When the drawer is shown, its toggle
		// gets the event first and consumes it if it is the drawer button.
		swipeListView.closeOpenedItems();
		if (isShowNavigationDrawer() && getActionBarDrawerToggle().onOptionsItemSelected(item))
			return true;

		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
		case R.id.menuActivitySectionsFinalizeActivityNew:
			new ActionFinalizeActivityTask1PrePhotos(this).executeSafety();
			break;	
		case R.id.menuActivitySectionsResumeDataCheckingNew:
			new ActionCheckData(this, ActivityCheckDataPreviousFlow.UNSPECIFIED, false).execute();
			break;
		}
		
		return true;
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		// Icons come from this locally obtained CustomThemeService, while titles use the
		// superclass's customThemeService field.
		CustomThemeService customThemeService = new ServiceProvider(this).getService(CustomThemeService.class);
		
		MenuItem menuItemFinalize = menu.getItem(MENU_FINALIZE_ACTIVITY);
		menuItemFinalize.setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this,"general.finalizeActivity")));
		menuItemFinalize.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_double_check"));
	
		MenuItem menuItemResume = menu.getItem(MENU_CHECK_DATA);
		menuItemResume.setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this,"general.showSummaryOfInformedData")));
		menu.getItem(MENU_CHECK_DATA).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_resume")); 
		
		return true;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Invalidating the menu on every resume makes onPrepareOptionsMenu run again and rebuild
		// the themed titles and icons.
		supportInvalidateOptionsMenu();
	}
	
	
}
