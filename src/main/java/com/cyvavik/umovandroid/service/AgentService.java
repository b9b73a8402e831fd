package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.AgentDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Agent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The device's agent. AGENT holds one row: the agent of the last successful online login.
 * <ul>
 * <li>getAgent(): the agent logging in now (setLoginAgent, while its online login syncs), else the
 * stored one, read again on each call; null before the first login.</li>
 * <li>getCurrentAgent(): the agent kept in memory for the session (loaded once from AGENT, or a new
 * one before any login), so that tokens set on it reach later callers; create/update replace it.</li>
 * </ul>
 */
public class AgentService extends Service<Agent> {

	private static final String STEMAC_ENVIRONMENT = "stemac";
	private static final String SSHAMPOO_ENVIRONMENT = "sshampoo";

	private static Agent loginAgent;
	private static Agent currentAgent;

	public AgentService(Context context) {
		super(new AgentDAO(context));
	}

	public Agent getAgent() {
		if (loginAgent != null) {
			return loginAgent;
		}
		return getStoredAgent();
	}

	/** The agent whose online login is running (null when none); getAgent answers with it meanwhile. */
	public void setLoginAgent(Agent agent) {
		loginAgent = agent;
	}

	public Agent getCurrentAgent() {
		synchronized (AgentService.class) {
			if (currentAgent == null) {
				Agent storedAgent = getStoredAgent();
				currentAgent = storedAgent != null ? storedAgent : new Agent();
			}
			return currentAgent;
		}
	}

	@Override
	public DataResult<Agent> create(Agent agent) {
		return keepAsCurrent(super.create(agent), agent);
	}

	@Override
	public DataResult<Agent> update(Agent agent) {
		return keepAsCurrent(super.update(agent), agent);
	}

	/** Copies the JWT stored in AGENT onto the current agent. */
	public void loadJwtTokenOnAgent() {
		Agent storedAgent = getStoredAgent();
		if (storedAgent != null) {
			getCurrentAgent().setJwtToken(storedAgent.getJwtToken());
		}
	}

	/**
	 * True when the agent's third-party token has expired or has no readable expiry. The expiry is
	 * read as epoch seconds or milliseconds, or as an ISO-8601 date-time ("2024-05-01T10:00:00Z",
	 * with or without offset or fraction; without offset it is local time).
	 */
	public boolean isThirdPartyTokenHasExpired(Agent agent) {
		if (agent == null || agent.getThirdPartyTokenExpiresAt() == null) {
			return true;
		}
		try {
			return System.currentTimeMillis() >= parseDateTimeMillis(agent.getThirdPartyTokenExpiresAt());
		} catch (ParseException | NumberFormatException e) {
			return true;
		}
	}

	/** The workspace of the agent's login ("user.workspace") is Stemac's. */
	public boolean isStemacEnvironment() {
		return STEMAC_ENVIRONMENT.equalsIgnoreCase(getWorkspace());
	}

	/** The workspace of the agent's login ("user.workspace") is Sshampoo's. */
	public boolean isSshampooEnvironment() {
		return SSHAMPOO_ENVIRONMENT.equalsIgnoreCase(getWorkspace());
	}

	private String getWorkspace() {
		Agent agent = getAgent();
		if (agent == null || agent.getLogin() == null) {
			return null;
		}
		int dotPosition = agent.getLogin().indexOf('.');
		return dotPosition < 0 ? null : agent.getLogin().substring(dotPosition + 1);
	}

	private Agent getStoredAgent() {
		return retrieveAll().getFirstElementFromQueryResult();
	}

	private static synchronized DataResult<Agent> keepAsCurrent(DataResult<Agent> result, Agent agent) {
		if (result.isOk()) {
			currentAgent = agent;
		}
		return result;
	}

	static long parseDateTimeMillis(String value) throws ParseException {
		String text = value.trim();
		if (text.matches("\\d+")) {
			long number = Long.parseLong(text);
			return number < 100000000000L ? number * 1000 : number;
		}
		text = text.replace('T', ' ').replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000")
				.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
		boolean hasOffset = text.matches(".*[+-]\\d{4}$");
		SimpleDateFormat format = new SimpleDateFormat(hasOffset ? "yyyy-MM-dd HH:mm:ssZ" : "yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setLenient(false);
		return format.parse(text).getTime();
	}
}
