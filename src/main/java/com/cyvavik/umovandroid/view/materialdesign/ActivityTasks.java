package com.cyvavik.umovandroid.view.materialdesign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionLoadTasksOnTaskFragment;
import com.cyvavik.umovandroid.action.ActionManualSync;
import com.cyvavik.umovandroid.component.input.EmbeddedBarcodeScanner;
import com.cyvavik.umovandroid.fragment.materialdesign.TaskFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.google.android.material.tabs.TabLayout;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The material design task list: one TaskFragment with every task (in groups), or, when the tasks
 * are grouped by activity type with tabs, one page (tab) per activity type. The menu searches the
 * tasks (typed, or read from a code with the camera), syncs, and expands or collapses every group
 * (handled by the page). Back returns to the main menu.
 */
public class ActivityTasks extends TTActionBarActivity {

	private static final int MENU_SEARCH = 0;

	private final List<TaskFragment> taskFragments = new ArrayList<TaskFragment>();
	private TaskFragment currentTaskFragment;
	private EditText searchValue;

	private final ActivityResultLauncher<ScanOptions> barcodeScannerLauncher = registerForActivityResult(new ScanContract(), result -> {
		if (result != null && result.getContents() != null) {
			searchTasks(result.getContents());
		}
	});

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.materialdesign_activity_tasks);
		setBackAction(LanguageService.getValue(this, "listTasks.title"), new ActionBack(this));
		configureSearchLayout();

		// A recreated screen restarts the app from its pages (TaskFragment), so none is added again.
		if (savedInstanceState != null) {
			return;
		}

		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		if (systemParameters.isGroupsTasksByActivityType() && systemParameters.getTaskExhibitionType() == TasksExhibitionType.WITH_TABS) {
			showPagesByActivityType();
		} else {
			TaskFragment taskFragment = new TaskFragment();
			taskFragment.setActivityTasks(this);
			taskFragments.add(taskFragment);
			setTaskFragmentForItemsAndTasksSearchManagerMD(taskFragment);
			getSupportFragmentManager().beginTransaction().add(R.id.activityTasks_fragmentContainer, taskFragment).commitNow();
		}
	}

	/**
	 * One page per activity type that has tasks, in the order of the activity types; the tasks
	 * without activity type are not shown in tabs.
	 */
	private void showPagesByActivityType() {
		List<ActivityType> activityTypes = new ActivityTypeService(this).retrieveActivityTypesOfTasks(new TaskService(this).getTasksListInMemory());
		TaskExecutionManager.getInstance().setActivityTypes(activityTypes);
		for (ActivityType activityType : activityTypes) {
			TaskFragment taskFragment = new TaskFragment();
			taskFragment.setActivityTasks(this);
			taskFragment.setActivityType(activityType);
			taskFragment.setTabDescription(activityType.getDescription());
			taskFragment.setTabIndex(taskFragments.size());
			taskFragments.add(taskFragment);
		}
		if (!taskFragments.isEmpty()) {
			currentTaskFragment = taskFragments.get(0);
		}

		ViewPager viewPager = findViewById(R.id.activityTasks_viewPager);
		TabLayout tabLayout = findViewById(R.id.activityTasks_tabLayout);
		findViewById(R.id.activityTasks_fragmentContainer).setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		tabLayout.setVisibility(View.VISIBLE);
		viewPager.setAdapter(new TaskPagesAdapter(getSupportFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);
	}

	private void configureSearchLayout() {
		searchValue = findViewById(R.id.search_value);
		searchValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				boolean searchKey = actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
				if (searchKey) {
					searchTasks(view.getText().toString());
				}
				return searchKey;
			}
		});

		final int barcodeType = getBarcodeTypeOfAdditionalSearch();
		View additionalSearch = findViewById(R.id.search_additional);
		additionalSearch.setVisibility(barcodeType > 0 ? View.VISIBLE : View.GONE);
		additionalSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new EmbeddedBarcodeScanner(ActivityTasks.this, barcodeType).read();
			}
		});

		findViewById(R.id.search_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearTasksSearch(v);
			}
		});
	}

	/**
	 * The code the camera button reads (the settings' additional search): 1 bar codes, 2 QR code, 3
	 * Data Matrix, 4 any of them; 0 for none (none, NFC).
	 */
	private int getBarcodeTypeOfAdditionalSearch() {
		MobileParameters mobileParameters = getMobileParametersService().getMobileParameters();
		int additionalSearchType = mobileParameters == null ? 0 : mobileParameters.getAdditionalSearchType();
		if (additionalSearchType == 5) {
			return 4;
		}
		return additionalSearchType >= 1 && additionalSearchType <= 3 ? additionalSearchType : 0;
	}

	/**
	 * Shows the tasks that match the text (TaskService.search), on the current page.
	 */
	private void searchTasks(String value) {
		String text = value == null ? "" : value.trim();
		if (TextUtils.isEmpty(text) || currentTaskFragment == null) {
			return;
		}
		searchValue.setText(text);
		removeFocusFromSearchValueComponent();
		TaskExecutionManager.setValueToFindOnTasksSearch(text);
		TaskExecutionManager.setModeShowTasks(TaskExecutionManager.MODE_SHOW_TASKS_SEARCH_RESULT);
		TaskExecutionManager.getInstance().setTasksByActivityType(null);
		new ActionLoadTasksOnTaskFragment(this, currentTaskFragment, currentTaskFragment.getActivityType()).execute();
	}

	/**
	 * The embedded scanner of the search (EmbeddedBarcodeScanner) reads a code to search for.
	 */
	public void launchEmbeddedBarcodeScanner(ScanOptions scanOptions) {
		barcodeScannerLauncher.launch(scanOptions);
	}

	/**
	 * The page shown now, which the search works on.
	 */
	public void setTaskFragmentForItemsAndTasksSearchManagerMD(TaskFragment taskFragment) {
		this.currentTaskFragment = taskFragment;
	}

	/**
	 * The activity type of the page shown, under the title.
	 */
	public void setActivityTypeDescription(String activityTypeDescription) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setSubtitle(activityTypeDescription);
		}
	}

	public void closeAndClearMaterialDesignSearchLayout() {
		if (searchValue != null) {
			searchValue.setText("");
		}
		closeMaterialDesignSearchLayout();
	}

	/**
	 * "Clear search" of a page (android:onClick of its layout).
	 */
	public void clearTasksSearch(View view) {
		if (currentTaskFragment != null && TaskExecutionManager.getModeShowTasks() == TaskExecutionManager.MODE_SHOW_TASKS_SEARCH_RESULT) {
			currentTaskFragment.clearTasksSearch();
		} else {
			closeAndClearMaterialDesignSearchLayout();
		}
	}

	/**
	 * "Clear filter" of a page's routing filter (android:onClick of its layout).
	 */
	public void clearFilterByRouteRadius(View view) {
		if (currentTaskFragment != null) {
			currentTaskFragment.clearFilterByRouteRadius();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_tasks_md, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.getItem(MENU_SEARCH).setTitle(LanguageService.getValue(this, "general.search"));
		menu.findItem(R.id.menu_tasks_md_sync).setTitle(LanguageService.getValue(this, "general.sync"));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_tasks_md_search) {
			if (materialDesignSearchLayoutOpenned) {
				closeMaterialDesignSearchLayout();
			} else {
				openMaterialDesignSearchLayout();
			}
			return true;
		}
		if (item.getItemId() == R.id.menu_tasks_md_sync) {
			new ActionManualSync(this, true).execute();
			return true;
		}
		// Expand and collapse all go on to the pages.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The pages of the activity types, each telling the screen when it is shown.
	 */
	private class TaskPagesAdapter extends FragmentPagerAdapter {

		TaskPagesAdapter(FragmentManager fragmentManager) {
			super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
		}

		@Override
		public Fragment getItem(int position) {
			return taskFragments.get(position);
		}

		@Override
		public int getCount() {
			return taskFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return taskFragments.get(position).getTabDescription();
		}
	}
}
