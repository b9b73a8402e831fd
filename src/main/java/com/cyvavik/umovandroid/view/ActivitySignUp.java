/*
 * Builds the sign-up form. onCreateBusiness loads the settings properties and sign-up settings
 * once. Each create method then finds one field, sets its hint from the sign-up settings, caps its
 * length and shows or hides it. The phone-related fields and the enterprise field are looked up
 * only when extra sign-up data is enabled. register gathers every value into a Bundle under fixed
 * keys and passes it to ActionActivitySignUpRegister. The Facebook path sends only the workspace
 * text to ActionDoLoginFacebookAuthentication.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivitySignUpRegister;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.login.ActionDoLoginFacebookAuthentication;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.model.LoginSettings;
import com.cyvavik.umobileutil.settingsProperties.SettingsProperties;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SignUpSettingsService;
import com.cyvavik.umovandroid.util.InputFilterWithMinMax;
import com.cyvavik.umovandroid.util.mask.ConfigureMaskOnField;
import com.cyvavik.umovandroid.util.mask.MaskListener;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivitySignUp extends TTActionBarActivity {

	private EditText login;
	private EditText password;
	private EditText passwordConfirmation;
	private EditText username;
	private EditText email;
	private EditText workspace;
	/**
	 * ddd, idd, phone and enterprise stay null unless isShowExtraDataSignup is true, which is why
	 * register checks each one before reading it.
	 */
	private EditText ddd;
	private EditText idd;
	private EditText phone;
	private EditText enterprise;

	private TTUniqueListNew sshampooUserType;
	private LinearLayout sshampooUserTypeContainer;
	/**
	 * Set from the device default locale in onCreateBusiness and sent as BUNDLE_IDIOM.
	 */
	private String idiomAccordingDevice;
	private SettingsProperties settingsProperties;
	private SignUpSettings signUpSettings;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the base class, so no result is handled in this screen.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_signup);

		View actionBarCustomView = getLayoutInflater().inflate(R.layout.activity_signup, null);
		actionBarCustomView.bringToFront();

		settingsProperties = new SettingsPropertiesService(this).getSettingsProperties();
		signUpSettings = new SignUpSettingsService(this).getSignUpSettings();
		// The container must be assigned before createSshampooUserType, which adds the list view
		// into it.
		sshampooUserTypeContainer = (LinearLayout) findViewById(R.id.sshampooUserTypeContainer);

		// setIdiomAccordingDevice has to run before any register call can read
		// idiomAccordingDevice.
		createWorkspaceField();
		createUsernameField();
		createLoginField();
		createPasswordField();
		createPasswordConfirmationField();
		createEmailField();
		createDdiDddPhoneAndEnterpriseFields();
		createSshampooUserType();
		setIdiomAccordingDevice();
		setActionBarBackButton(LanguageService.getValue(this, this.getString(R.string.userNotRegistered)), new ActionBack(
				ActivitySignUp.this));
		showOrHideFacebookButton();
	}

	private void showOrHideFacebookButton() {
		// The frame and the button follow the same Facebook authentication flag, so both are shown
		// or both are hidden.
		final LinearLayout frame = (LinearLayout) findViewById(R.id.signUpFacebookFrame);
		Button buttonSignUpFacebook = (Button) findViewById(R.id.signUpFacebook);
		buttonSignUpFacebook.setText(LanguageService.getValue(this, this.getString(R.string.signUpFacebook)));
		LoginSettings loginSettings = settingsProperties.getLoginSettings();
		frame.setVisibility(loginSettings.getAuthenticationByFacebook() ? View.VISIBLE : View.GONE);
		buttonSignUpFacebook.setVisibility(loginSettings.getAuthenticationByFacebook() ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * The workspace cannot take focus, so it cannot be typed into. It shows the default workspace,
	 * and register sends its text even when the field is hidden.
	 */
	private void createWorkspaceField() {
		workspace = (EditText) findViewById(R.id.workspace);
		workspace.setFocusable(false);
		workspace.setFocusableInTouchMode(false);
		workspace.setHint(LanguageService.getValue(this, "newUserRegistration.workspace"));
		workspace.setText(settingsProperties.getDefaultWorkspace());
		workspace.setVisibility(signUpSettings.isHideEnvironmentField() ? View.GONE : View.VISIBLE);
	}

	private void createUsernameField() {
		username = (EditText) findViewById(R.id.username);
		username.setHint(signUpSettings.getUser().getDescription());
		// setFilters replaces any earlier filters, and LengthFilter(50) drops typed text beyond 50
		// characters.
		username.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
	}

	private void createLoginField() {
		login = (EditText) findViewById(R.id.login);
		login.setHint(signUpSettings.getLogin().getDescription());
		login.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		// When email is the login, the login field and the return button are hidden, and register
		// sends the email text as BUNDLE_LOGIN.
		login.setVisibility(signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp() ? View.GONE : View.VISIBLE);
		// Applies a mask according to the two flags; getTextByLoginField removes the mask again
		// before the login is sent.
		ConfigureMaskOnField.setMaskWhenConfigurate(login, signUpSettings.isUsingMaskCPF(), signUpSettings.isUsingMaskCNPJ());
        findViewById(R.id.signup_return_button).setVisibility(signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp() ? View.GONE : View.VISIBLE);
	}

	private void createPasswordField() {
		password = (EditText) findViewById(R.id.password);
		password.setHint(signUpSettings.getPassword().getDescription());
		// Password and confirmation are both capped at 10 characters.
		password.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
	}

	private void createPasswordConfirmationField() {
		passwordConfirmation = (EditText) findViewById(R.id.passwordConfirmation);
		passwordConfirmation.setHint(signUpSettings.getConfirmPassword().getDescription());
		passwordConfirmation.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
	}

	private void createEmailField() {
		email = (EditText) findViewById(R.id.email);
		email.setHint(signUpSettings.getEmail().getDescription());
		email.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		email.setVisibility(signUpSettings.getEmail().isVisible() ? View.VISIBLE : View.GONE);
        setNextFocusWhenNecessary();
    }

    /**
     * Uses InputFilterWithMinMax built with 8 and 9 when the min/max flag is set; otherwise a
     * plain 9-character cap.
     */
    private InputFilter getPhoneInputFilter() {
        return signUpSettings.isUsingMaxAndMinFromPhoneField()
                ? new InputFilterWithMinMax(8, 9)
                : new InputFilter.LengthFilter(9);
    }

	private void createDdiDddPhoneAndEnterpriseFields() {
		// Only in this branch are idd, ddd, phone and enterprise assigned. Focus moves forward
		// from idd to ddd and then to phone.
		if (signUpSettings.isShowExtraDataSignup()) {
			findViewById(R.id.separatorSignUp).setVisibility(View.VISIBLE);

			idd = (EditText) findViewById(R.id.idd);
			idd.setHint(signUpSettings.getIdd().getDescription());
			idd.setVisibility(signUpSettings.getIdd().isVisible() ? View.VISIBLE : View.GONE);
            idd.setNextFocusForwardId(R.id.ddd);

			ddd = (EditText) findViewById(R.id.ddd);
			ddd.setHint(signUpSettings.getDdd().getDescription());
			ddd.setVisibility(signUpSettings.getDdd().isVisible() ? View.VISIBLE : View.GONE);
			ddd.setNextFocusForwardId(R.id.phone);

			phone = (EditText) findViewById(R.id.phone);
			phone.setFilters(new InputFilter[]{getPhoneInputFilter()});
			phone.setHint(signUpSettings.getPhone().getDescription());
			phone.setVisibility(signUpSettings.getPhone().isVisible() ? View.VISIBLE : View.GONE);

			enterprise = (EditText) findViewById(R.id.enterprise);
			enterprise.setHint(LanguageService.getValue(this, "newUserRegistration.enterprise"));
			enterprise.setFilters(filterForEnterpriseField());
			// The enterprise field and its line follow the same hide-environment flag as the
			// workspace.
			enterprise.setVisibility(signUpSettings.isHideEnvironmentField() ? View.GONE : View.VISIBLE);
			findViewById(R.id.line_enterprise).setVisibility(signUpSettings.isHideEnvironmentField() ? View.GONE : View.VISIBLE);
		}
	}

	// Accepts only letters and digits in the enterprise field
	private InputFilter[] filterForEnterpriseField() {
		// The filter checks only the inserted chunk. If any character in it is not a letter or
		// digit, returning "" rejects the whole chunk; returning null keeps the input as typed.
		// For example, pasting "ab-1" inserts nothing, while "ab1" is kept.
		return new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i)))
						return "";
				}
				return null;
			}
		} };
	}

	/**
	 * Points email's next-down focus at the first visible extra field: idd first, then ddd.
	 * Otherwise, when the email itself is visible, focus goes to phone. Nothing changes when extra
	 * data is off.
	 */
	private void setNextFocusWhenNecessary() {
		if (signUpSettings.isShowExtraDataSignup()) {
			if (signUpSettings.getIdd().isVisible()) {
                email.setNextFocusDownId(R.id.idd);
			} else if (signUpSettings.getDdd().isVisible()) {
                email.setNextFocusDownId(R.id.ddd);
			} else if (signUpSettings.getEmail().isVisible()) {
                email.setNextFocusDownId(R.id.phone);
			}
		}
	}

	private void createSshampooUserType() {
		// Builds a one-option list whose only id is "0", hides its clear button and preselects
		// that option. Any exception from setAnswer is ignored, so the screen still opens.
		if (isSshampooCompilation()) {
			List<SimpleModel> list = new ArrayList<>(4);
			list.add(new SimpleModel("0", "Profissional", ""));
			sshampooUserType = new TTUniqueListNew("Tipo de Usuário", this, list, null, true, false);
			sshampooUserType.setDoNotShowClearButton(true);
			sshampooUserTypeContainer.addView(sshampooUserType.createView(this, false));
			sshampooUserTypeContainer.setVisibility(View.VISIBLE);
			try {
				sshampooUserType.setAnswer("0");
			} catch (Exception e) {
			}
			findViewById(R.id.line_shampoo_usertype).setVisibility(View.VISIBLE);
		}
	}

	private boolean isSshampooCompilation() {
		// Case-insensitive, so "SSHAMPOO" also matches.
		return settingsProperties.getCompilation().equalsIgnoreCase("sshampoo");
	}

	private String getSshampooUserTypeAnswer() {
		return sshampooUserType.getAnswerExternalValue();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Colors the title with the theme primary color and sets the check icon from the buttons
		// icons group. Returning true displays the menu.
		menu.findItem(R.id.btnNewUserRegistration_Ok).setTitle(this.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "newUserRegistration.title")));
		menu.findItem(R.id.btnNewUserRegistration_Ok).setIcon(
				new ServiceProvider(this).getService(CustomThemeService.class).getDrawableIdByButtonsIconsGroup(
						"icon_check"));
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_signup, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Base handling runs first, and only the OK item registers. Every item is reported as
		// handled.
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.btnNewUserRegistration_Ok) {
			register();
		}
		return true;
	}

	/**
	 * A public entry that takes a View and runs the same registration as the OK menu item.
	 */
	public void onSaveButton(View view) {
		register();
	}

	private String getTextByLoginField(String text) {
		// The mask is stripped if either mask flag is set; otherwise the raw text is returned.
		if (signUpSettings.isUsingMaskCNPJ() || signUpSettings.isUsingMaskCPF()) {
			return MaskListener.unmask(text);
		}
		return text;
	}

	private void register() {
		Bundle signUpData = new Bundle();
		// The workspace text is always sent, even when the field is hidden.
		signUpData.putString("BUNDLE_WORKSPACE", workspace.getText().toString());
		signUpData.putString("BUNDLE_USERNAME", username.getText().toString());
		if (signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp()) {
			signUpData.putString("BUNDLE_LOGIN", email.getText().toString());
		} else {
			signUpData.putString("BUNDLE_LOGIN", getTextByLoginField(login.getText().toString()));
		}
		signUpData.putString("BUNDLE_PASSWORD", password.getText().toString());
		signUpData.putString("BUNDLE_PASSWORD_CONFIRMATION", passwordConfirmation.getText().toString());
		signUpData.putString("BUNDLE_EMAIL", email.getText().toString());
		signUpData.putString("BUNDLE_IDIOM", idiomAccordingDevice);
		signUpData.putBoolean("BUNDLE_EXTRA_DATA_SIGNUP", signUpSettings.isShowExtraDataSignup());
		// These four fields are null when extra data is off, so each is sent as "" in that case.
		signUpData.putString("BUNDLE_IDD", idd != null ? idd.getText().toString() : "");
		signUpData.putString("BUNDLE_DDD", ddd != null ? ddd.getText().toString() : "");
		signUpData.putString("BUNDLE_PHONE", phone != null ? phone.getText().toString() : "");
		signUpData.putString("BUNDLE_ENTERPRISE", enterprise != null ? enterprise.getText().toString() : "");
		signUpData.putBoolean("BUNDLE_MEMORIZE_USER_PASSWORD_ON_SIGNUP_API_REQUEST",
				signUpSettings.isMemorizeUserPasswordOnSignUpApiRequest());
		// The flag is always sent, but the user type key is added only for that compilation.
		signUpData.putBoolean("BUNDLE_IS_SSHAMPOO_COMPILATION", isSshampooCompilation());
		if (isSshampooCompilation())
			signUpData.putString("BUNDLE_SSHAMPOO_USER_TYPE", getSshampooUserTypeAnswer());
		new ActionActivitySignUpRegister(ActivitySignUp.this, signUpData).execute();
	}

	private void setIdiomAccordingDevice() {
		// Locale.toString gives a form such as "en_US", or only the language when no country is
		// set.
		idiomAccordingDevice = Locale.getDefault().toString();
	}

	public void signUpWithFacebook(View view) {
		new ActionDoLoginFacebookAuthentication(ActivitySignUp.this, workspace.getText().toString()).execute();
	}
}
