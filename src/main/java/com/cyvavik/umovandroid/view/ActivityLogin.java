/*
 * Builds the login form. LanguageService keys give its labels and button text, each text field
 * gets one input filter, and the stored agent decides whether the online/offline toggle appears
 * and whether the user name is filled in. OK hands the screen to ActionActivityLoginOk through
 * executeSafety, and this class keeps no login state of its own.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityLoginOk;
import com.cyvavik.umovandroid.component.filter.LoginInputFilter;
import com.cyvavik.umovandroid.component.filter.PasswordInputFilter;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

/**
 * The login screen: user (user.workspace) and password. OK runs ActionActivityLoginOk, which logs
 * in online (a sync with the server) or offline against the last agent stored. The online/offline
 * toggle is shown only once an agent is stored; the first login is always online.
 */
public class ActivityLogin extends TTActivity implements View.OnClickListener {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		setTitle(LanguageService.getValue(this, "login.title"));

		((TextView) findViewById(R.id.activityLogin_textView_user)).setText(LanguageService.getValue(this, "login.user"));
		((TextView) findViewById(R.id.activityLogin_textView_password)).setText(LanguageService.getValue(this, "login.password"));

		EditText editTextUser = (EditText) findViewById(R.id.activityLogin_editText_user);
		// setFilters replaces the whole filter array, so any filter set in the layout is no longer
		// applied.
		editTextUser.setFilters(new InputFilter[] { new LoginInputFilter() });
		EditText editTextPassword = (EditText) findViewById(R.id.activityLogin_editText_password);
		editTextPassword.setFilters(new InputFilter[] { new PasswordInputFilter() });

		ToggleButton toggleButtonOnlineOffline = (ToggleButton) findViewById(R.id.activityLogin_toggleButton_onlineOffline);
		toggleButtonOnlineOffline.setTextOn(LanguageService.getValue(this, "login.online"));
		toggleButtonOnlineOffline.setTextOff(LanguageService.getValue(this, "login.offline"));
		// The toggle starts in the online state each time the screen is created. The agent check
		// below only changes its visibility.
		toggleButtonOnlineOffline.setChecked(true);

		Agent agent = new AgentService(this).getAgent();
		if (agent == null) {
			toggleButtonOnlineOffline.setVisibility(View.GONE);
		} else {
			toggleButtonOnlineOffline.setVisibility(View.VISIBLE);
			// For a returning agent the user field is filled in and focus moves to the password,
			// so only the password has to be typed.
			if (agent.getLogin() != null) {
				editTextUser.setText(agent.getLogin());
				editTextPassword.requestFocus();
			}
		}

		Button buttonOk = (Button) findViewById(R.id.activityLogin_button_ok);
		buttonOk.setText(LanguageService.getValue(this, "general.ok"));
		buttonOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the OK button registers this listener. The id check ignores any other view.
		if (view.getId() == R.id.activityLogin_button_ok) {
			new ActionActivityLoginOk(this).executeSafety();
		}
	}
}
