package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.LinkedHashMap;
import java.util.Map;

import me.umov.auth.client.model.ExternalTokenResponse;
import me.umov.auth.client.model.LoginResponse;

/**
 * Calls the auth service of the app's server (http://ip:port[/complement]/auth/..., the server's
 * first address in the system parameters, which the sync uses too) with JSON: the OAuth login (a
 * code from the identity provider exchanged for the agent's tokens), the authorization code a
 * proxy connector needs, and the renewal of the third-party token. A call that reaches no server,
 * or whose answer can't be read, gives null.
 */
public class AuthService {

	static final String OAUTH_LOGIN_PATH = "auth/oauth/login";
	static final String PROXY_AUTHORIZATION_CODE_PATH = "auth/proxy/authorization-code";
	static final String RENEW_EXTERNAL_TOKEN_PATH = "auth/external-token/renew";

	private final Context context;
	private final Gson gson = new Gson();

	public AuthService(Context context) {
		this.context = context;
	}

	public LoginResponse doExternalOAuthLogin(Login login, String code, String redirectUri) {
		Map<String, String> request = new LinkedHashMap<String, String>();
		request.put("workspace", login.getWorkspace());
		request.put("code", code);
		request.put("redirectUri", redirectUri);
		return post(OAUTH_LOGIN_PATH, request, null, LoginResponse.class);
	}

	public boolean isSuccessfulResponse(LoginResponse loginResponse) {
		return loginResponse != null && loginResponse.isSuccess() && !TextUtils.isEmpty(loginResponse.getAccessToken());
	}

	public LoginResponse getAuthorizationCodeForProxyConnector(String token) {
		return post(PROXY_AUTHORIZATION_CODE_PATH, new LinkedHashMap<String, String>(), token, LoginResponse.class);
	}

	public ExternalTokenResponse renewExternalToken(String conversationToken) {
		Map<String, String> request = new LinkedHashMap<String, String>();
		request.put("conversationToken", conversationToken);
		return post(RENEW_EXTERNAL_TOKEN_PATH, request, null, ExternalTokenResponse.class);
	}

	/** The account calls (auth/signup, auth/facebook/login, auth/sms-reset/confirm, auth/offline-login): null without an answer. */
	public LoginResponse callAccountService(String path, Map<String, String> request) {
		return post("auth/" + path, request, null, LoginResponse.class);
	}

	private <R> R post(String path, Map<String, String> request, String bearerToken, Class<R> responseClass) {
		HttpConnector httpConnector = new HttpConnector(context);
		httpConnector.setContentType("application/json");
		if (!TextUtils.isEmpty(bearerToken)) {
			httpConnector.addRequestProperty("Authorization", "Bearer " + bearerToken);
		}
		HttpConnectorResult result = httpConnector.connect(getAuthUrl(path), gson.toJson(request));
		if (result.getResponseCode() == HttpConnectorResult.NO_CONNECTION) {
			return null;
		}
		try {
			return gson.fromJson(result.getReceivedDataAsString(), responseClass);
		} catch (JsonParseException e) {
			Log.i("uMov", "AuthService: unreadable answer from " + path + ": " + e);
			return null;
		}
	}

	String getAuthUrl(String path) {
		SystemParameters server = new SystemParametersService(context).getSystemParameters();
		return "http://" + server.getUrl1() + ":" + server.getPort1() + "/" + (TextUtils.isEmpty(server.getComplement1()) ? "" : server.getComplement1() + "/") + path;
	}
}
