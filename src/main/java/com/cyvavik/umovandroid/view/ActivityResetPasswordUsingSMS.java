/*
 * Collects an SMS code and a new password twice, and hands them with the workspace and user to
 * ActionConfirmResetPasswordUsingSMS. The workspace and user come from intent extras under the two
 * public keys, read once in onCreateBusiness, and onOkButton reads the three fields at click time.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionConfirmResetPasswordUsingSMS;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityResetPasswordUsingSMS extends TTActionBarActivity {
	/**
	 * Public keys that a caller uses when putting the workspace and user into the starting intent.
	 */
	public static final String ID_EXTRA_WORKSPACE = "com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.workspace";
	public static final String ID_EXTRA_USER = "com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.user";
	
	private EditText codeEditText;
	private EditText passwordEditText;
	private EditText passwordConfirmationEditText;
	
	private String workspace;
	private String user;
	
	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_password_using_sms);
		
		codeEditText = (EditText)findViewById(R.id.activity_reset_password_using_sms_code);
		passwordEditText = (EditText)findViewById(R.id.activity_reset_password_using_sms_password);
		passwordConfirmationEditText = (EditText)findViewById(R.id.activity_reset_password_using_sms_password_confirmation);

		// Either value is null if the caller did not supply that extra, and it is passed to the
		// action unchanged.
		workspace = getIntent().getStringExtra(ID_EXTRA_WORKSPACE);
		user = getIntent().getStringExtra(ID_EXTRA_USER);
		
		setActionBarBackButton("", new ActionBack(this));
	}

	/**
	 * Has the single View parameter that Android requires for click handlers named in a layout.
	 */
	public void onOkButton(View view){
		// The field text is passed raw, with no checks here; comparing password and confirmation
		// is left to the action.
		new ActionConfirmResetPasswordUsingSMS(this, workspace, user, codeEditText.getText().toString(), passwordEditText.getText().toString(), passwordConfirmationEditText.getText().toString()).execute();		
	}
}
