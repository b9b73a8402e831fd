/*
 * Shows three password fields with translated labels and an OK button. The button passes the
 * current, new and repeated passwords, as typed, to ActionActivityChangePasswordOk. Each field is
 * limited by a PasswordInputFilter, and the back key runs ActionExit instead of the default back
 * handling. The layout is built in onStart rather than onCreate, so it is inflated again and its
 * listeners rebound each time the activity starts.
 */
package com.cyvavik.umovandroid.view;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityChangePasswordOk;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.component.filter.PasswordInputFilter;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityChangePassword extends TTActivity implements View.OnClickListener {

	private EditText currentPassword;
	private EditText newPassword;
	private EditText repeatNewPassword;

	@Override
	protected void onStart() {
		super.onStart();

		setContentView(R.layout.activity_change_password);

		// Título
		((TextView) findViewById(R.id.activityChangePassword_textView_passwordChange)).setText(LanguageService.getValue(this, "changePassword.passwordChange") + "\n");

		// Senha atual
		((TextView) findViewById(R.id.activityChangePassword_textView_currentPassword)).setText(LanguageService.getValue(this, "changePassword.currentPassword"));
		currentPassword = ((EditText) findViewById(R.id.activityChangePassword_editText_currentPassword));
		// setFilters replaces any filters declared in the layout, so PasswordInputFilter is the
		// only filter on this field.
		currentPassword.setFilters(new InputFilter[] { new PasswordInputFilter() });

		// Nova senha.
		((TextView) findViewById(R.id.activityChangePassword_textView_newPassword)).setText(LanguageService.getValue(this, "changePassword.newPassword"));
		newPassword = ((EditText) findViewById(R.id.activityChangePassword_editText_newPassword));
		newPassword.setFilters(new InputFilter[] { new PasswordInputFilter() });

		// Repetir nova senha.
		((TextView) findViewById(R.id.activityChangePassword_textView_repeatNewPassword)).setText(LanguageService.getValue(this, "changePassword.repeatNewPassword"));
		repeatNewPassword = ((EditText) findViewById(R.id.activityChangePassword_editText_repeatNewPassword));
		repeatNewPassword.setFilters(new InputFilter[] { new PasswordInputFilter() });

		Button ok = ((Button) findViewById(R.id.activityChangePassword_ok));
		ok.setText(LanguageService.getValue(this, "general.ok").toUpperCase());
		ok.setOnClickListener(this);

		// Modificando o processamento do botão Back
        setBackAction(new ActionExit(this, true));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activityChangePassword_ok:
			// All three values are read at click time and sent unchanged, even when empty.
			new ActionActivityChangePasswordOk(this, currentPassword.getText().toString(), newPassword.getText().toString(), repeatNewPassword.getText().toString())
					.executeSafety();
			break;
		}
	}

}
