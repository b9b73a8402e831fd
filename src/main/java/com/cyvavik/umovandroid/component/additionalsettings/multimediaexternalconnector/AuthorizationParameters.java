package com.cyvavik.umovandroid.component.additionalsettings.multimediaexternalconnector;

import java.io.Serializable;

/**
 * The "authorization" block of an external connector's settings:
 * {"type": "basic" | "thirdParty" | "uMovMe" | "jwt", "username": "...", "password": "..."}.
 * Username and password are used by the basic type; each may be a "<field-alternative-id>".
 */
public class AuthorizationParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TYPE_BASIC = "basic";
	public static final String TYPE_THIRD_PARTY = "thirdParty";
	public static final String TYPE_UMOVME = "uMovMe";
	public static final String TYPE_JWT = "jwt";

	private String type;
	private String username;
	private String password;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isBasicType() {
		return TYPE_BASIC.equalsIgnoreCase(type);
	}

	public boolean isThirdPartyType() {
		return TYPE_THIRD_PARTY.equalsIgnoreCase(type);
	}

	public boolean isUMovMeType() {
		return TYPE_UMOVME.equalsIgnoreCase(type);
	}

	public boolean isJWTType() {
		return TYPE_JWT.equalsIgnoreCase(type);
	}
}
