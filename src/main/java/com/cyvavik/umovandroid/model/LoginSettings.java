package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * How the agent signs in, from the app's settings file (login.* keys): with the app's own login
 * screen, through Microsoft Active Directory (its sign-in pages for production and for the test
 * environment, "Sit"), and whether signing up with Facebook is offered.
 */
public class LoginSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean authenticationByFacebook;
	private boolean doLoginOnMicrosoftActiveDirectory;
	private String microsoftActiveDirectoryUrl = "";
	private String microsoftActiveDirectoryUrlSit = "";

	public boolean getAuthenticationByFacebook() {
		return authenticationByFacebook;
	}

	public void setAuthenticationByFacebook(boolean authenticationByFacebook) {
		this.authenticationByFacebook = authenticationByFacebook;
	}

	public boolean isDoLoginOnMicrosoftActiveDirectory() {
		return doLoginOnMicrosoftActiveDirectory;
	}

	public void setDoLoginOnMicrosoftActiveDirectory(boolean doLoginOnMicrosoftActiveDirectory) {
		this.doLoginOnMicrosoftActiveDirectory = doLoginOnMicrosoftActiveDirectory;
	}

	public String getMicrosoftActiveDirectoryUrl() {
		return microsoftActiveDirectoryUrl;
	}

	public void setMicrosoftActiveDirectoryUrl(String microsoftActiveDirectoryUrl) {
		this.microsoftActiveDirectoryUrl = microsoftActiveDirectoryUrl;
	}

	public String getMicrosoftActiveDirectoryUrlSit() {
		return microsoftActiveDirectoryUrlSit;
	}

	public void setMicrosoftActiveDirectoryUrlSit(String microsoftActiveDirectoryUrlSit) {
		this.microsoftActiveDirectoryUrlSit = microsoftActiveDirectoryUrlSit;
	}
}
