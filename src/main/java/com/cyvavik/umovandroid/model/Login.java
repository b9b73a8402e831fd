package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * What the agent signs in with: the user and the workspace (environment) typed on the login
 * screen, the password, and whether the login checks them on the server (online) or against the
 * agent stored on the device (offline). The agent's login is "user.workspace" (getLogin).
 */
public class Login implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user = "";
	private String workspace = "";
	private String password = "";
	private boolean online = true;

	public Login() {
	}

	public Login(String user, String workspace, String password, boolean online) {
		this.user = user;
		this.workspace = workspace;
		this.password = password;
		this.online = online;
	}

	public String getUser() {
		return user;
	}

	/**
	 * The user; a full login ("user.workspace", as the auth service answers) also sets the
	 * workspace.
	 */
	public void setUser(String user) {
		String text = user == null ? "" : user.trim();
		int dotPosition = text.indexOf('.');
		if (dotPosition < 0) {
			this.user = text;
		} else {
			this.user = text.substring(0, dotPosition);
			this.workspace = text.substring(dotPosition + 1);
		}
	}

	public String getWorkspace() {
		return workspace;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isOnline() {
		return online;
	}

	/** The agent's full login: "user.workspace" (just the user without a workspace). */
	public String getLogin() {
		return workspace.length() == 0 ? user : user + "." + workspace;
	}

	@Override
	public String toString() {
		return getLogin();
	}
}
