/*
 * Stand-in for the app's server (uMovServer): no real one can be had, so this small JDK HTTP server
 * does its work on plain text files. This file: a plain stand-in for the auth service (OAuth sign-in
 * and tokens), whose JSON keys are those of the app's me.umov.auth.client.model classes.
 */
package standin.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * oauth/login {workspace, code, redirectUri}: a code listed in DATAFOLDER/oauth-codes.txt
 * (workspace|code|login) signs that agent in and gets an access token, a third-party token (one hour)
 * and a conversation token. proxy/authorization-code (Authorization: Bearer ACCESS_TOKEN): an
 * authorization code for a known access token. external-token/renew {conversationToken}: a new
 * third-party token. signup, facebook/login, sms-reset/confirm, offline-login: the app's account
 * calls (see each method). Tokens live as long as the server runs.
 */
final class AuthStandIn {

	private final DataStore store;
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private final Map<String, String> conversationTokens = new HashMap<String, String>();

	AuthStandIn(DataStore store) {
		this.store = store;
	}

	/** The redirect_uri of the authorize page being answered (set by the server from the query). */
	String authorizeRedirectUri;

	synchronized String answer(String path, String body, String authorization) throws IOException {
		switch (path) {
		case "oauth/login":
			return login(value(body, "workspace"), value(body, "code"));
		case "proxy/authorization-code": {
			String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
			if (!accessTokens.containsKey(token)) {
				return "{\"success\":false,\"message\":\"Unknown or expired token.\"}";
			}
			return "{\"success\":true,\"authorizationCode\":\"" + UUID.randomUUID() + "\"}";
		}
		case "external-token/renew": {
			String conversationToken = value(body, "conversationToken");
			if (!conversationTokens.containsKey(conversationToken)) {
				return "{\"error\":\"invalid_token\",\"message\":\"Unknown conversation token.\"}";
			}
			return "{\"accessToken\":\"" + UUID.randomUUID() + "\",\"expiresAt\":\"" + inOneHour() + "\"}";
		}
		case "authorize": {
			// The identity provider's sign-in page: the sign-in code (oauth-codes.txt) goes back to redirect_uri.
			String redirectUri = authorizeRedirectUri == null ? "" : authorizeRedirectUri.replace("\"", "&quot;");
			return "<html><body><h3>Sign in (stand-in)</h3><form method=\"get\" action=\"" + redirectUri
					+ "\">Sign-in code: <input name=\"code\"/> <input type=\"submit\" value=\"Sign in\"/></form><a href=\"" + redirectUri
					+ "?error_subcode=cancel\">Cancel</a></body></html>";
		}
		case "signup":
			return signUp(body);
		case "facebook/login":
			return facebookLogin(value(body, "workspace"));
		case "sms-reset/confirm":
			return confirmSmsReset(body);
		case "offline-login":
			store.append(store.agentStore(value(body, "login")).resolve("offline-logins.txt"), java.time.LocalDateTime.now().withNano(0).toString());
			return "{\"success\":true}";
		default:
			return "{\"success\":false,\"message\":\"Unknown auth call " + path + ".\"}";
		}
	}

	private String login(String workspace, String code) throws IOException {
		for (String line : store.dataLines("oauth-codes.txt")) {
			List<String> entry = Records.parse(line);
			if (entry.size() >= 3 && entry.get(0).equalsIgnoreCase(workspace == null ? "" : workspace) && entry.get(1).equals(code)) {
				String login = entry.get(2);
				String accessToken = UUID.randomUUID().toString();
				String conversationToken = UUID.randomUUID().toString();
				accessTokens.put(accessToken, login);
				store.append(store.agentStore(login).resolve("access-tokens.txt"), accessToken);
				conversationTokens.put(conversationToken, login);
				return "{\"success\":true,\"login\":\"" + login + "\",\"accessToken\":\"" + accessToken + "\",\"thirdPartyToken\":\""
						+ UUID.randomUUID() + "\",\"expiresAt\":\"" + inOneHour() + "\",\"conversationToken\":\"" + conversationToken + "\"}";
			}
		}
		return "{\"success\":false,\"message\":\"The sign-in code was not accepted.\"}";
	}

	/** signup: a new agent "login.workspace" (store agents.txt), refused when the login is taken. */
	private String signUp(String body) throws IOException {
		String user = value(body, "login");
		String login = user + "." + value(body, "workspace");
		if (user == null || user.isEmpty() || store.findAgent(login) != null) {
			return "{\"success\":false,\"message\":\"The login " + login + " is already taken.\"}";
		}
		store.append(store.getStore().resolve("agents.txt"), Records.format(login, value(body, "password"), value(body, "username"), "501", "0"));
		return "{\"success\":true,\"login\":\"" + login + "\"}";
	}

	/** facebook/login: the login bound to the workspace's Facebook account (facebook-accounts.txt: workspace|login). */
	private String facebookLogin(String workspace) throws IOException {
		for (String line : store.dataLines("facebook-accounts.txt")) {
			List<String> entry = Records.parse(line);
			if (entry.size() >= 2 && entry.get(0).equalsIgnoreCase(workspace == null ? "" : workspace)) {
				String accessToken = UUID.randomUUID().toString();
				String conversationToken = UUID.randomUUID().toString();
				accessTokens.put(accessToken, entry.get(1));
				store.append(store.agentStore(entry.get(1)).resolve("access-tokens.txt"), accessToken);
				conversationTokens.put(conversationToken, entry.get(1));
				return "{\"success\":true,\"login\":\"" + entry.get(1) + "\",\"accessToken\":\"" + accessToken + "\",\"conversationToken\":\"" + conversationToken + "\"}";
			}
		}
		return "{\"success\":false,\"message\":\"No Facebook account is bound to this workspace.\"}";
	}

	/** sms-reset/confirm: the code sent to the agent (sms-codes.txt: login|code) sets the new password. */
	private String confirmSmsReset(String body) throws IOException {
		String login = value(body, "user") + "." + value(body, "workspace");
		for (String line : store.dataLines("sms-codes.txt")) {
			List<String> entry = Records.parse(line);
			if (entry.size() >= 2 && entry.get(0).equalsIgnoreCase(login) && entry.get(1).equals(value(body, "code")) && store.findAgent(login) != null) {
				store.changePassword(login, value(body, "password"));
				return "{\"success\":true,\"login\":\"" + login + "\"}";
			}
		}
		return "{\"success\":false,\"message\":\"The SMS code is not valid for " + login + ".\"}";
	}

	private static String inOneHour() {
		return java.time.LocalDateTime.now().plusHours(1).withNano(0).toString();
	}

	/** The string value of a key in a flat JSON object, or null. */
	static String value(String json, String key) {
		Matcher matcher = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return matcher.find() ? matcher.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
	}
}
