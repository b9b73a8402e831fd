/*
 * Main menu screen. onStart lays out the logo and buttons each time the screen becomes visible,
 * labels them through LanguageService and hides the buttons the configuration disables. onClick
 * maps each button id to an action run with executeSafety. The exit button normally runs the
 * stored back action (ActionExit). In the environment reported by AgentService, it runs
 * ActionStemacExit instead.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityMenuQueries;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionManualSync;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.ActionStemac;
import com.cyvavik.umovandroid.action.ActionStemacExit;
import com.cyvavik.umovandroid.action.ActionSyncGuide;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityMenu extends TTActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The layout is rebuilt on every onStart, so the parameter-dependent visibility below is
		// re-evaluated whenever the screen returns.
		setContentView(R.layout.activity_menu);
		
		Bitmap logoImage = UMovUtils.getLogoImage(this, 1);
		
		// Without a logo bitmap, the ImageView keeps whatever the layout gives it.
		if (logoImage != null) {
			((ImageView)findViewById(R.id.activityMenu_imageView_logo)).setImageBitmap(logoImage);
		}
		
		this.setTitle(LanguageService.getValue(this, "menu.title"));

		Button buttonTasks = (Button)findViewById(R.id.activityMenu_button_tasks);
		Button buttonQueries = (Button)findViewById(R.id.activityMenu_button_queries);
		Button buttonGuide = (Button)findViewById(R.id.activityMenu_button_guide);
		Button buttonStemacExtras = (Button)findViewById(R.id.activityMenu_button_stemacExtras);
		Button buttonSync = (Button)findViewById(R.id.activityMenu_button_sync);
		Button buttonExit = (Button)findViewById(R.id.activityMenu_button_exit);
		
		buttonTasks.setText(LanguageService.getValue(this, "menu.tasks").toUpperCase());
		buttonTasks.setOnClickListener(this);
		
		buttonQueries.setText(LanguageService.getValue(this, "menu.queries").toUpperCase());
		buttonQueries.setOnClickListener(this);
		
		buttonGuide.setText(LanguageService.getValue(this, "menu.guide").toUpperCase());
		buttonGuide.setOnClickListener(this);
		
		// The guide button is labelled and wired first, then hidden when the system parameters say
		// the routes button must not be shown.
		if (!new SystemParametersService(this).getSystemParameters().mustShowRoutesButton()) {
			buttonGuide.setVisibility(View.GONE);
		}
		
		// The extras button appears only in the environment AgentService reports, and its label is
		// a fixed string rather than a LanguageService value.
		if (new AgentService(this).isStemacEnvironment()) {
			buttonStemacExtras.setText("APLICATIVOS");
			buttonStemacExtras.setOnClickListener(this);
		} else {
			buttonStemacExtras.setVisibility(View.GONE);
		}
		
		buttonSync.setText(LanguageService.getValue(this, "general.synchronize").toUpperCase());
		buttonSync.setOnClickListener(this);
		
		buttonExit.setText(LanguageService.getValue(this, "general.exit").toUpperCase());
		buttonExit.setOnClickListener(this);
		
		// Stored for the base class's back handling and reused by exitFlow.
		this.setBackAction(new ActionExit(this, true));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activityMenu_button_tasks:
				new ActionShowTasks(this).executeSafety();
				break;
				
			case R.id.activityMenu_button_queries:
				new ActionActivityMenuQueries(this).executeSafety();
				break;
				
			case R.id.activityMenu_button_guide:
				new ActionSyncGuide(this, true).executeSafety();
				break;
				
			case R.id.activityMenu_button_stemacExtras:
				new ActionStemac(this, 2).executeSafety();
				break;
				
			case R.id.activityMenu_button_sync:
				new ActionManualSync(this, false).executeSafety();
				break;
				
			case R.id.activityMenu_button_exit:
				this.exitFlow();
				break;
		}
	}
	
	/**
	 * Outside the environment AgentService checks for, pressing exit behaves exactly like back,
	 * because it runs the stored back action.
	 */
	private void exitFlow() {
		if (new AgentService(this).isStemacEnvironment()) {
			new ActionStemacExit(this).executeSafety();
		} else {
			this.getBackAction().executeSafety();
		}
	}

}
