/*
 * Stand-in for the auth client (me.umov.auth.client.model), which no registry serves,
 * written from its callers (action/login/ActionAuthenticateWithExternalOAuthLogin,
 * service/MultimediaExternalConnectorService). Gson fills it from the auth server's JSON, whose
 * keys are the field names below.
 */
package me.umov.auth.client.model;

/**
 * The auth server's answer to a login or to a request for an authorization code.
 */
public class LoginResponse {

	private boolean success;
	private String message;
	private String login;
	private String accessToken;
	private String authorizationCode;
	private String thirdPartyToken;
	/**
	 * When the third-party token expires, as the server writes it.
	 */
	private String expiresAt;
	private String conversationToken;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getLogin() {
		return login;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAuthorizationCode() {
		return authorizationCode;
	}

	public String getThirdPartyToken() {
		return thirdPartyToken;
	}

	public String getExpiresAt() {
		return expiresAt;
	}

	public String getConversationToken() {
		return conversationToken;
	}
}
