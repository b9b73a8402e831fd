package com.cyvavik.umovandroid.view.lib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvavik.umovandroid.action.ActionResetApp;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.error.UMovUncaughtExceptionHandler;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.theme.CustomThemeParser;

/**
 * Base of the classic screens (the list screens have TTListActivity). A screen either overrides
 * onCreate or puts its work in onCreateBusiness. Back runs the back action when one is set.
 */
public abstract class TTActivity extends AppCompatActivity implements TTActivityBase {

	private Handler handler = new Handler();
	private ActionBehavior backAction = null;
	private boolean executeBackActionInUIThread = false;
	private boolean onlyDoOnCreate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof UMovUncaughtExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new UMovUncaughtExceptionHandler(this));
		}
		onCreateBusiness(savedInstanceState);
	}

	/**
	 * The screen's own start, after the common one.
	 */
	public void onCreateBusiness(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewController.setCurrentActivity(this);
		new CustomThemeParser(this).applyCustomThemeOnActivity(this, findViewById(android.R.id.content));
		// A screen that only does its onCreate (the permission screens) skips the reset check.
		if (!onlyDoOnCreate) {
			verifyAppResetOnResume();
		}
	}

	protected void verifyAppResetOnResume() {
		AppRuntime appRuntime = new AppRuntime(this);
		if (appRuntime.mustForceRestart()) {
			new ActionResetApp(this).executeProxy();
		}
	}

	public void setOnlyDoOnCreate(boolean onlyDoOnCreate) {
		this.onlyDoOnCreate = onlyDoOnCreate;
	}

	@Override
	public Handler getHandler() {
		return this.handler;
	}

	public void setBackAction(ActionBehavior behavior) {
		this.backAction = behavior;
	}

	public ActionBehavior getBackAction() {
		return this.backAction;
	}

	/**
	 * With true, back runs the back action on the UI thread (executeProxy) instead of in the
	 * background.
	 */
	public void setExecuteBackActionInUIThread(boolean executeBackActionInUIThread) {
		this.executeBackActionInUIThread = executeBackActionInUIThread;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && this.backAction != null) {
			if (executeBackActionInUIThread) {
				this.backAction.executeProxy();
			} else {
				this.backAction.executeSafety();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (this.backAction != null) {
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if (mustFinishWhenStartAnotherActivity()) {
			finish();
		}
	}

	@Override
	public boolean mustFinishWhenStartAnotherActivity() {
		return false;
	}
}
