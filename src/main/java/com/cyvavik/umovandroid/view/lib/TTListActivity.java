/*
 * Base list screen that installs a custom title bar, lets Enter or D-pad center pick the
 * highlighted row, and routes Back to a pluggable action. On resume it registers itself with
 * ViewController, applies the custom theme, redraws the title bar and checks whether the app must
 * reset. setTitle keeps the title so setListAdapter and onContentChanged can re-apply it to the
 * title bar TextView. Subclasses supply list callbacks through ListAdapterListener.
 */
package com.cyvavik.umovandroid.view.lib;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionResetApp;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.adapter.GenericListAdapter;
import com.cyvavik.umovandroid.adapter.ListAdapterListener;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.theme.CustomThemeParser;

public abstract class TTListActivity extends ListActivity implements TTActivityBase, ListAdapterListener {

	private Handler handler = new Handler();
	private CharSequence customTitle= null;
	private ActionBehavior backAction = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this runs before any
		// subclass sets its layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		addKeyListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewController.setCurrentActivity(this);
		// The theme is re-applied on each resume, so returning screens pick up theme changes.
		new CustomThemeParser(this).applyCustomThemeOnActivity(this, findViewById(android.R.id.content));
		updateTitleBarText();
		// Runs last, after this activity is registered as current.
		verifyAppResetOnResume();
	}

	protected void verifyAppResetOnResume() {
		AppRuntime appRuntime = new AppRuntime(this);
		if(appRuntime.mustForceRestart()){
			new ActionResetApp(this).executeProxy();
		}
	}


	private void addKeyListener() {
		// Assumes the list adapter is a GenericListAdapter, since the listener casts to it.
		this.getListView().setOnKeyListener(new View.OnKeyListener() {

			// Enter or D-pad center selects the highlighted list item
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isIntercep = false;
				
				// With no highlighted row (position -1), keys pass through unconsumed.
				if(getSelectedItemPosition() > -1){
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							((GenericListAdapter)getListAdapter()).selectItem(getSelectedItemPosition());
						}
						// Both down and up events are consumed, but the item is selected only
						// once, on ACTION_DOWN.
						isIntercep = true;
					}
				}
				
				return isIntercep;
			}
		});
	}

	@Override
	public Handler getHandler(){
		return this.handler;
	}
	
	
	
	@Override
	public void setTitle(CharSequence title) {
		// Stored so updateTitle can re-apply the same text later.
		this.customTitle= title;
		super.setTitle(buildTitle(title));
		updateTitleBarText();
	}
	
	private void updateTitleBarText() {
		// Is null when the custom title layout is not installed, so the update is skipped.
		TextView titleText = (TextView)getWindow().findViewById(R.id.titlebar_title);
		if(titleText != null){
			titleText.setText(this.getTitle());
		}
	}

	public void setListAdapter(GenericListAdapter<?> adapter) {
		super.setListAdapter(adapter);
		updateTitle();
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Content changes can replace the title bar view, so the stored title is pushed again.
		updateTitle();
	}
	
	public void updateTitle(){
		if(customTitle != null){
			this.setTitle(this.customTitle);
		}
	}
	
	private String buildTitle(CharSequence title){
		
		StringBuilder titleBuilder = new StringBuilder();
		// A null title is appended as the text "null".
		titleBuilder.append(title);

		return titleBuilder.toString();
	}
	
	public void setBackAction(ActionBehavior behavior){
		this.backAction = behavior;
	}
	
	public ActionBehavior getBackAction(){
		return this.backAction;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean stopPropagation = false;
		
		// Without a back action, the default handling runs, which normally closes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK && this.backAction != null){
			this.backAction.executeSafety();
			stopPropagation = true;
		} else {
			stopPropagation = super.onKeyDown(keyCode, event);
		}
		
		return stopPropagation;
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The new activity is launched first, so finishing cannot cancel it.
		if(mustFinishWhenStartAnotherActivity()){
			finish();
		}
	}
	
	@Override
	public boolean mustFinishWhenStartAnotherActivity(){
		// The default keeps this screen on the back stack; subclasses override this to close it.
		return false;
	}
}
