package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionEditLocation;
import com.cyvavik.umovandroid.action.ActionResetApp;
import com.cyvavik.umovandroid.action.ActionShowAnaliticalQuery;
import com.cyvavik.umovandroid.action.ActionShowGeoCoordinatesOrAddressOnMap;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.error.UMovUncaughtExceptionHandler;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.BottomSheetDialogMenuFragment;
import com.cyvavik.umovandroid.view.actionbar.ActionBarSearch;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the newer screens (the "...New" and material design ones): an AppCompat action bar
 * whose title and back arrow run the back action, an optional navigation drawer (the subclass
 * gives its adapter and click listener), an optional loading indicator in the action bar, the
 * action bar search field, the material search layout, the floating action button, snack bars and
 * the chat entry. A screen puts its start in onCreateBusiness.
 */
public abstract class TTActionBarActivity extends AppCompatActivity implements TTActivityBase {

	private static final int DRAWER_WIDTH_DP = 280;

	protected CustomThemeService customThemeService;

	protected FeatureToggleService featureToggleService;

	protected SystemParametersService systemParametersService;

	private MobileParametersService mobileParametersService;

	/**
	 * Whether the material search layout (search_value and its container) is open.
	 */
	protected boolean materialDesignSearchLayoutOpenned = false;

	/**
	 * The material search layout's manager, on the screens that have one (items).
	 */
	protected com.cyvavik.umovandroid.component.ItemsAndTasksSearchManager itemsAndTasksSearchManager;

	private final Handler handler = new Handler();
	private final boolean showNavigationDrawer;
	private final boolean showLoadingOnActionBar;

	private LinkedAction backAction;
	private ActionBarSearch searchBar;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle actionBarDrawerToggle;
	private FloatingActionButton floatingActionButton;
	private boolean mustExecuteOnActivityResult = true;

	public TTActionBarActivity() {
		this(false, false);
	}

	public TTActionBarActivity(boolean showNavigationDrawer) {
		this(showNavigationDrawer, false);
	}

	/**
	 * @param showNavigationDrawer the screen has a drawer (getAdapterForNavigationDrawer()).
	 * @param showLoadingOnActionBar the action bar shows a loading indicator
	 *            (actionBar_linearLayoutLoading) until the screen hides it.
	 */
	public TTActionBarActivity(boolean showNavigationDrawer, boolean showLoadingOnActionBar) {
		this.showNavigationDrawer = showNavigationDrawer;
		this.showLoadingOnActionBar = showLoadingOnActionBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof UMovUncaughtExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new UMovUncaughtExceptionHandler(this));
		}
		customThemeService = new CustomThemeService(this);
		featureToggleService = new FeatureToggleService(this);
		systemParametersService = new SystemParametersService(this);
		mobileParametersService = new MobileParametersService(this);
		searchBar = new ActionBarSearch(this);
		configureActionBar();
		onCreateBusiness(savedInstanceState);
	}

	/**
	 * The screen's own start, after the common one.
	 */
	public void onCreateBusiness(Bundle savedInstanceState) {
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (actionBarDrawerToggle != null) {
			actionBarDrawerToggle.syncState();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewController.setCurrentActivity(this);
		loadNavigationDrawer();
		AppRuntime appRuntime = new AppRuntime(this);
		if (appRuntime.mustForceRestart()) {
			new ActionResetApp(this).executeProxy();
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (actionBarDrawerToggle != null) {
			actionBarDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	public Activity getActivity() {
		return this;
	}

	public UMovApplication getUMovApplication() {
		return (UMovApplication) getApplication();
	}

	public CustomThemeService getCustomThemeService() {
		return customThemeService;
	}

	public MobileParametersService getMobileParametersService() {
		return mobileParametersService;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean mustFinishWhenStartAnotherActivity() {
		return false;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if (mustFinishWhenStartAnotherActivity()) {
			finish();
		}
	}

	// ---------------------------------------------------------------- action bar and back

	private void configureActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}
		if (showLoadingOnActionBar) {
			View customView = LayoutInflater.from(this).inflate(R.layout.action_bar_loading, null);
			actionBar.setCustomView(customView);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
		}
	}

	/**
	 * The action that back (the key and the action bar arrow) runs.
	 */
	public void setBackAction(LinkedAction backAction) {
		this.backAction = backAction;
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && !showNavigationDrawer) {
			actionBar.setDisplayHomeAsUpEnabled(backAction != null);
		}
	}

	/**
	 * The action bar title and the back action.
	 */
	public void setBackAction(String title, LinkedAction backAction) {
		setActionBarTitle(title);
		setBackAction(backAction);
	}

	public void setActionBarBackButton(String title, LinkedAction backAction) {
		setBackAction(title, backAction);
	}

	public LinkedAction getBackAction() {
		return backAction;
	}

	public void setActionBarTitle(String title) {
		if (title == null) {
			return;
		}
		setTitle(title);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && actionBar.getCustomView() != null) {
			TextView titleView = actionBar.getCustomView().findViewById(R.id.actionBar_textView_title);
			if (titleView != null) {
				titleView.setText(title);
			}
		}
	}

	/**
	 * Shows or hides the loading indicator of the action bar.
	 */
	public void showLoadingOnActionBar(boolean show) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && actionBar.getCustomView() != null) {
			View loading = actionBar.getCustomView().findViewById(R.id.actionBar_linearLayoutLoading);
			if (loading != null) {
				loading.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		}
	}

	private void runBackAction() {
		if (backAction instanceof ActionBehavior) {
			((ActionBehavior) backAction).executeSafety();
		} else {
			backAction.execute();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && !(showNavigationDrawer && actionBarDrawerToggle != null)) {
			if (backAction != null) {
				runBackAction();
			} else {
				finish();
			}
			return true;
		}
		if (actionBarDrawerToggle != null && actionBarDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
				closeDrawer();
				return true;
			}
			if (backAction != null) {
				runBackAction();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if ((drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) || backAction != null) {
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {
		boolean show = super.onCreatePanelMenu(featureId, menu);
		searchBar.attachToMenu(menu);
		return show;
	}

	// ---------------------------------------------------------------- navigation drawer

	@Override
	public void setContentView(int layoutResID) {
		if (showNavigationDrawer) {
			setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
		} else {
			super.setContentView(layoutResID);
		}
	}

	@Override
	public void setContentView(View view) {
		if (showNavigationDrawer) {
			super.setContentView(wrapInNavigationDrawer(view));
		} else {
			super.setContentView(view);
		}
	}

	private View wrapInNavigationDrawer(View content) {
		drawerLayout = new DrawerLayout(this);
		drawerLayout.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		drawerList = new ListView(this);
		drawerList.setId(R.id.navigationDrawer_listView);
		drawerList.setBackgroundColor(0xFFFFFFFF);
		drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		int width = (int) (DRAWER_WIDTH_DP * getResources().getDisplayMetrics().density);
		drawerLayout.addView(drawerList, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
		actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(actionBarDrawerToggle);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		return drawerLayout;
	}

	/**
	 * Fills the drawer with the subclass's adapter (each resume, so it shows the current data).
	 */
	private void loadNavigationDrawer() {
		if (drawerList == null) {
			return;
		}
		BaseAdapter adapter = getAdapterForNavigationDrawer();
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(getListItemClickListener());
	}

	/**
	 * The rows of the navigation drawer (screens that have one override it).
	 */
	public BaseAdapter getAdapterForNavigationDrawer() {
		return null;
	}

	/**
	 * What a tap on a drawer row does (screens that have a drawer override it).
	 */
	public AdapterView.OnItemClickListener getListItemClickListener() {
		return null;
	}

	public boolean isShowNavigationDrawer() {
		return showNavigationDrawer;
	}

	public ActionBarDrawerToggle getActionBarDrawerToggle() {
		return actionBarDrawerToggle;
	}

	public void closeDrawer() {
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(Gravity.START);
		}
	}

	public void lockActivityTasksDrawerLayout() {
		if (drawerLayout != null) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	public void unlockActivityTasksDrawerLayout() {
		if (drawerLayout != null) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	// ---------------------------------------------------------------- search

	public ActionBarSearch getSearchBar() {
		return searchBar;
	}

	/**
	 * The material search layout of the screen: the container of its search_value field.
	 */
	private View getMaterialDesignSearchLayout() {
		View layout = findViewById(R.id.materialup_search_layout_dark_mask);
		if (layout == null) {
			layout = findViewById(R.id.linear_layout_search_in_menu);
		}
		return layout;
	}

	private EditText getMaterialDesignSearchValue() {
		View value = findViewById(R.id.search_value);
		return value instanceof EditText ? (EditText) value : null;
	}

	protected void openMaterialDesignSearchLayout() {
		View layout = getMaterialDesignSearchLayout();
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
		}
		materialDesignSearchLayoutOpenned = true;
		EditText searchValue = getMaterialDesignSearchValue();
		if (searchValue != null && searchValue.requestFocus()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(searchValue, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	protected void closeMaterialDesignSearchLayout() {
		removeFocusFromSearchValueComponent();
		View layout = getMaterialDesignSearchLayout();
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
		materialDesignSearchLayoutOpenned = false;
	}

	/**
	 * Takes the focus (and the keyboard) away from the search field, leaving the layout open.
	 */
	protected void removeFocusFromSearchValueComponent() {
		EditText searchValue = getMaterialDesignSearchValue();
		if (searchValue != null) {
			searchValue.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(searchValue.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Searches for value (a scanned code, for instance) as if typed in the search field: opens the
	 * layout, puts the value in the field and presses the keyboard's search key.
	 */
	protected void doSearchTasksOrItems(String value) {
		openMaterialDesignSearchLayout();
		EditText searchValue = getMaterialDesignSearchValue();
		if (searchValue != null) {
			searchValue.setText(value);
			searchValue.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		}
	}

	// ---------------------------------------------------------------- floating button, snack bars

	/**
	 * Makes the view viewId the screen's floating action button, with the button icon iconName in
	 * the theme's colours.
	 */
	public void configureFloatingActionButtonOnView(int viewId, String iconName) {
		View view = findViewById(viewId);
		if (!(view instanceof FloatingActionButton)) {
			return;
		}
		floatingActionButton = (FloatingActionButton) view;
		int iconId = customThemeService.getDrawableIdByButtonsIconsGroup(iconName);
		if (iconId != 0) {
			floatingActionButton.setImageResource(iconId);
		}
		floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(customThemeService.getComponentsPrimaryColorInARGB()));
		floatingActionButton.setVisibility(View.VISIBLE);
	}

	public FloatingActionButton getFloatingActionButton() {
		return floatingActionButton;
	}

	/**
	 * A snack bar at the bottom of the screen (duration: Snackbar.LENGTH_*).
	 */
	public Snackbar createSnackBar(String text, int duration) {
		View root = findViewById(android.R.id.content);
		Snackbar snackbar = Snackbar.make(root, text, duration);
		snackbar.setActionTextColor(customThemeService.getComponentsPrimaryColorInARGB());
		return snackbar;
	}

	// ---------------------------------------------------------------- chat

	/**
	 * The chat of the task in execution.
	 */
	public void openChat() {
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		if (task != null) {
			new com.cyvavik.umovandroid.action.ActionOpenChat(this, task.getId()).execute();
		}
	}

	/**
	 * The chat is offered while the current task's type has it enabled.
	 */
	public boolean mustShowChatButtonAsMenuItem() {
		TaskType taskType = TaskExecutionManager.getInstance().getCurrentTaskType();
		return taskType != null && taskType.isEnableChat();
	}

	/**
	 * The chat icon: with a badge while the current task has unread chat messages.
	 */
	public String getChatIconStyle() {
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		return task != null && task.isHasChatMessageNotRead() ? "icon_chat_with_badge" : "icon_chat";
	}

	/**
	 * Shows the screen's chat button (view openChat) when the chat is offered, hides it otherwise.
	 */
	public void showChatButton() {
		View chatButton = findViewById(R.id.openChat);
		if (chatButton == null) {
			supportInvalidateOptionsMenu();
			return;
		}
		if (mustShowChatButtonAsMenuItem()) {
			if (chatButton instanceof FloatingActionButton) {
				int iconId = customThemeService.getDrawableIdByButtonsIconsGroup(getChatIconStyle());
				if (iconId != 0) {
					((FloatingActionButton) chatButton).setImageResource(iconId);
				}
			}
			chatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openChat();
				}
			});
			chatButton.setVisibility(View.VISIBLE);
		} else {
			chatButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Tells the agent that a chat message arrived; the snack bar's button opens the chat.
	 */
	public void showSnackBarNewChatMessage() {
		Snackbar snackbar = createSnackBar(LanguageService.getValue(this, "chat.newMessage"), Snackbar.LENGTH_LONG);
		if (mustShowChatButtonAsMenuItem()) {
			snackbar.setAction(LanguageService.getValue(this, "chat.open"), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openChat();
				}
			});
		}
		snackbar.show();
		showChatButton();
	}

	// ---------------------------------------------------------------- more options

	/**
	 * The "more options" sheet of the current task's location: see it on the map (when it has a
	 * position or a street and city), its data, and the analytical query (when the menu offers
	 * queries). Each option runs its action.
	 */
	public void openMenuBottomSheet(ActivityType activityType, Location location) {
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		if (task == null) {
			return;
		}
		List<SimpleOptionModel> options = new ArrayList<SimpleOptionModel>();
		if (location != null && (!TextUtils.isEmpty(location.getGeoCoordinate()) || location.hasStreetAndCity())) {
			options.add(new SimpleOptionModel(LanguageService.getValue(this, "moreOptions.seeOnMap"), R.drawable.icon_see_on_map,
					new ActionShowGeoCoordinatesOrAddressOnMap(this, task)));
		}
		if (location != null) {
			options.add(new SimpleOptionModel(LanguageService.getValue(this, "general.data"), R.drawable.icon_data,
					ActionEditLocation.createActionForEditLocationOffline(this, location)));
		}
		if (systemParametersService.getSystemParameters().isShowQueriesButton()) {
			options.add(new SimpleOptionModel(LanguageService.getValue(this, "queries.analiticalQuery"), R.drawable.icon_menu_queries,
					new ActionShowAnaliticalQuery(this, location)));
		}
		BottomSheetDialogMenuFragment bottomSheet = new BottomSheetDialogMenuFragment(this, task);
		bottomSheet.setItemList(options);
		bottomSheet.show(getSupportFragmentManager(), activityType != null ? activityType.getDescription() : null);
	}

	public int getViewWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	// ---------------------------------------------------------------- permissions and results

	/**
	 * With false, a returning result does not rerun the component's runnable.
	 */
	public void setMustExecuteOnActivityResult(boolean mustExecuteOnActivityResult) {
		this.mustExecuteOnActivityResult = mustExecuteOnActivityResult;
	}

	/**
	 * What to run once the permission asked with requestCode is granted (screens with components
	 * that ask for permissions override it).
	 */
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission(int requestCode) {
		return null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			Runnable runnable = getComponentRunnableToExecuteAfterAllowAndroidPermission(requestCode);
			if (runnable != null) {
				runnable.run();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mustExecuteOnActivityResult && resultCode == RESULT_OK) {
			Runnable runnable = getComponentRunnableToExecuteAfterAllowAndroidPermission(requestCode);
			if (runnable != null) {
				runnable.run();
			}
		}
	}
}
