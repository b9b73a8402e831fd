/*
 * Carries the sign-up form's settings as plain values: eight Field entries, each pairing a hint
 * with a visibility flag, and seven boolean options. Nothing here reads the settings file or
 * checks any value. Whoever fills the object sets each part through the setters, and readers get
 * the same values back. Every Field reference starts null and every option false until it is set.
 * Field is Serializable too, which serializing a SignUpSettings requires because it holds Field
 * values.
 */
package com.cyvavik.umovandroid.model.settingsproperties;

import java.io.Serializable;

/**
 * How the self sign-up form looks (the signUp.* keys of the app's settings file): each input's hint
 * and whether it is shown, the masks (CPF/CNPJ), and the form's options.
 */
public class SignUpSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	/** One input of the form: its hint and whether it is shown. */
	public static class Field implements Serializable {

		private static final long serialVersionUID = 1L;

		private String description;
		private boolean visible;

		/**
		 * Both parts are stored as given, with no check, so a null description stays null.
		 */
		public Field(String description, boolean visible) {
			this.description = description;
			this.visible = visible;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}
	}

	/**
	 * An input that is never set stays null. Readers must check for null before calling isVisible
	 * or getDescription on it.
	 */
	private Field user;
	private Field login;
	private Field password;
	private Field confirmPassword;
	private Field email;
	/**
	 * Three separate phone inputs, each with its own hint and its own visibility.
	 */
	private Field idd;
	private Field ddd;
	private Field phone;
	/**
	 * Each option stays false unless the settings set it.
	 */
	private boolean hideEnvironmentField;
	private boolean showExtraDataSignup;
	private boolean useEmailAsLoginAndAlternativeIdentifierOnSignUp;
	private boolean memorizeUserPasswordOnSignUpApiRequest;
	/**
	 * Nothing here stops both masks from being true at once. This class does not choose between
	 * them.
	 */
	private boolean usingMaskCPF;
	private boolean usingMaskCNPJ;
	private boolean usingMaxAndMinFromPhoneField;

	/**
	 * Returns the stored Field itself, so a change made through its setters is seen by every later
	 * reader of these settings.
	 */
	public Field getUser() {
		return user;
	}

	/**
	 * Stores the reference given, with no copy. Passing null clears the input back to unset.
	 */
	public void setUser(Field user) {
		this.user = user;
	}

	public Field getLogin() {
		return login;
	}

	public void setLogin(Field login) {
		this.login = login;
	}

	public Field getPassword() {
		return password;
	}

	public void setPassword(Field password) {
		this.password = password;
	}

	public Field getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(Field confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public Field getEmail() {
		return email;
	}

	public void setEmail(Field email) {
		this.email = email;
	}

	public Field getIdd() {
		return idd;
	}

	public void setIdd(Field idd) {
		this.idd = idd;
	}

	public Field getDdd() {
		return ddd;
	}

	public void setDdd(Field ddd) {
		this.ddd = ddd;
	}

	public Field getPhone() {
		return phone;
	}

	public void setPhone(Field phone) {
		this.phone = phone;
	}

	public boolean isHideEnvironmentField() {
		return hideEnvironmentField;
	}

	public void setHideEnvironmentField(boolean hideEnvironmentField) {
		this.hideEnvironmentField = hideEnvironmentField;
	}

	public boolean isShowExtraDataSignup() {
		return showExtraDataSignup;
	}

	public void setShowExtraDataSignup(boolean showExtraDataSignup) {
		this.showExtraDataSignup = showExtraDataSignup;
	}

	public boolean isUseEmailAsLoginAndAlternativeIdentifierOnSignUp() {
		return useEmailAsLoginAndAlternativeIdentifierOnSignUp;
	}

	public void setUseEmailAsLoginAndAlternativeIdentifierOnSignUp(boolean useEmailAsLoginAndAlternativeIdentifierOnSignUp) {
		this.useEmailAsLoginAndAlternativeIdentifierOnSignUp = useEmailAsLoginAndAlternativeIdentifierOnSignUp;
	}

	public boolean isMemorizeUserPasswordOnSignUpApiRequest() {
		return memorizeUserPasswordOnSignUpApiRequest;
	}

	public void setMemorizeUserPasswordOnSignUpApiRequest(boolean memorizeUserPasswordOnSignUpApiRequest) {
		this.memorizeUserPasswordOnSignUpApiRequest = memorizeUserPasswordOnSignUpApiRequest;
	}

	public boolean isUsingMaskCPF() {
		return usingMaskCPF;
	}

	public void setUsingMaskCPF(boolean usingMaskCPF) {
		this.usingMaskCPF = usingMaskCPF;
	}

	public boolean isUsingMaskCNPJ() {
		return usingMaskCNPJ;
	}

	public void setUsingMaskCNPJ(boolean usingMaskCNPJ) {
		this.usingMaskCNPJ = usingMaskCNPJ;
	}

	public boolean isUsingMaxAndMinFromPhoneField() {
		return usingMaxAndMinFromPhoneField;
	}

	public void setUsingMaxAndMinFromPhoneField(boolean usingMaxAndMinFromPhoneField) {
		this.usingMaxAndMinFromPhoneField = usingMaxAndMinFromPhoneField;
	}
}
