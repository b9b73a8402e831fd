package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.util.Hashtable;

/**
 * The agent (user) of the device, kept in AGENT: the login and password of the last online login
 * (the offline login checks against them), the person's custom fields 1-10 and the generic ones
 * (customFieldsUniqueField holds their raw text), and the tokens of the sign-in services.
 * thirdPartyTokenExpiresAt is the third-party token's expiry as the sign-in service gives it
 * (see AgentService.isThirdPartyTokenHasExpired).
 */
public class Agent extends CustomField implements AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	private String login = "";
	private String password = "";
	private String name = "";
	private long centralClientId;
	private String token;
	private String thirdPartyToken;
	private String thirdPartyTokenExpiresAt;
	private String conversationToken;
	private String jwtToken;

	public Agent() {
		setCustomFields(new Hashtable<Integer, com.cyvavik.umobileutil.vo.CustomField>());
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCentralClientId() {
		return centralClientId;
	}

	public void setCentralClientId(long centralClientId) {
		this.centralClientId = centralClientId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getThirdPartyToken() {
		return thirdPartyToken;
	}

	public void setThirdPartyToken(String thirdPartyToken) {
		this.thirdPartyToken = thirdPartyToken;
	}

	public String getThirdPartyTokenExpiresAt() {
		return thirdPartyTokenExpiresAt;
	}

	public void setThirdPartyTokenExpiresAt(String thirdPartyTokenExpiresAt) {
		this.thirdPartyTokenExpiresAt = thirdPartyTokenExpiresAt;
	}

	public String getConversationToken() {
		return conversationToken;
	}

	public void setConversationToken(String conversationToken) {
		this.conversationToken = conversationToken;
	}

	public String getJwtToken() {
		return jwtToken;
	}

	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}

	@Override
	public String toString() {
		return name;
	}
}
