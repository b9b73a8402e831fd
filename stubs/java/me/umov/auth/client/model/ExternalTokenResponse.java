/*
 * Stand-in for the auth client (me.umov.auth.client.model), which no registry serves,
 * written from its callers (service/MultimediaExternalConnectorService). Gson fills it from the
 * auth server's JSON, whose keys are the field names below.
 */
package me.umov.auth.client.model;

/**
 * The auth server's answer to renewing a third-party (external) token: the new token and when it
 * expires, or an error and a message.
 */
public class ExternalTokenResponse {

	private String accessToken;
	/**
	 * When the new token expires, as the server writes it.
	 */
	private String expiresAt;
	private String error;
	private String message;

	public String getAccessToken() {
		return accessToken;
	}

	public String getExpiresAt() {
		return expiresAt;
	}

	public String getError() {
		return error;
	}

	public String getMessage() {
		return message;
	}
}
