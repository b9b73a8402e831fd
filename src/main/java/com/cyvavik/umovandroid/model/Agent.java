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
	private String customField1 = "";
	private String customField2 = "";
	private String customField3 = "";
	private String customField4 = "";
	private String customField5 = "";
	private String customField6 = "";
	private String customField7 = "";
	private String customField8 = "";
	private String customField9 = "";
	private String customField10 = "";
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

	public String getCustomField1() {
		return customField1;
	}

	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}

	public String getCustomField2() {
		return customField2;
	}

	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}

	public String getCustomField3() {
		return customField3;
	}

	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}

	public String getCustomField4() {
		return customField4;
	}

	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}

	public String getCustomField5() {
		return customField5;
	}

	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	public String getCustomField6() {
		return customField6;
	}

	public void setCustomField6(String customField6) {
		this.customField6 = customField6;
	}

	public String getCustomField7() {
		return customField7;
	}

	public void setCustomField7(String customField7) {
		this.customField7 = customField7;
	}

	public String getCustomField8() {
		return customField8;
	}

	public void setCustomField8(String customField8) {
		this.customField8 = customField8;
	}

	public String getCustomField9() {
		return customField9;
	}

	public void setCustomField9(String customField9) {
		this.customField9 = customField9;
	}

	public String getCustomField10() {
		return customField10;
	}

	public void setCustomField10(String customField10) {
		this.customField10 = customField10;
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
