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
 * third-party token. Tokens live as long as the server runs.
 */
final class AuthStandIn {

	private final DataStore store;
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private final Map<String, String> conversationTokens = new HashMap<String, String>();

	AuthStandIn(DataStore store) {
		this.store = store;
	}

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
				conversationTokens.put(conversationToken, login);
				return "{\"success\":true,\"login\":\"" + login + "\",\"accessToken\":\"" + accessToken + "\",\"thirdPartyToken\":\""
						+ UUID.randomUUID() + "\",\"expiresAt\":\"" + inOneHour() + "\",\"conversationToken\":\"" + conversationToken + "\"}";
			}
		}
		return "{\"success\":false,\"message\":\"The sign-in code was not accepted.\"}";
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
