/*
 * Chooses between two logins. The online one writes the credentials on the current agent and runs
 * a login synchronization whose listener saves the agent and opens the next screen. The offline
 * one checks the Login against the agent already stored. Both paths end at getMainMenuIntent,
 * which picks the forced password change screen, or starts the geoposition timer and automatic
 * sync before the menu. The online path closes this screen itself from the sync callback; the
 * offline path leaves the intent and the finish flag in the result.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.geoposition.AutomaticallyGeoPositionRequesterTimer;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.AutomaticSync;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.view.ActivityChangePassword;
import com.cyvavik.umovandroid.view.ActivityMenu;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logs in with a Login: online, a login sync with the server (the agent is kept when it succeeds);
 * offline, against the agent stored on the device. Then the main menu (or the forced password
 * change) opens and this screen closes.
 */
public class ActionDoLoginWithUserAndPasswordAuthentication extends LinkedAction {

	protected final Login login;
	protected final AgentService agentService;

	public ActionDoLoginWithUserAndPasswordAuthentication(Activity activity, Login login) {
		super(activity);
		this.login = login;
		this.agentService = new AgentService(activity);
	}

	@Override
	public void doAction() {
		Agent storedAgent = agentService.getAgent();
		// Online is forced when no agent is stored yet, because the offline check needs a stored
		// agent to compare against.
		if (login.isOnline() || storedAgent == null) {
			doOnlineLogin();
		} else {
			executeOfflineLogin(storedAgent);
		}
	}

	protected void doOnlineLogin() {
		final Agent agent = agentService.getCurrentAgent();
		// Read before setLoginAgent and the sync run, so the choice between create and update
		// reflects whether an agent was stored before this login.
		final boolean newAgent = agentService.getAgent() == null;
		agent.setLogin(login.getLogin());
		// A typed password wins over the token. If both are empty, the agent keeps whatever
		// password it already had.
		if (!TextUtils.isEmpty(login.getPassword())) {
			agent.setPassword(login.getPassword());
		} else if (!TextUtils.isEmpty(agent.getToken())) {
			// Signed in through OAuth / Facebook: the access token is the agent's credential.
			agent.setPassword(agent.getToken());
		}
		// The agent stays registered as the login agent while the sync runs; onSyncEnd clears it
		// first, whatever the outcome.
		agentService.setLoginAgent(agent);
		SyncController syncController = new SyncController(activity, SyncController.STAT_LOGIN, agent);
		syncController.setSyncListener(new SyncListener() {
			public void onSyncBegin() {
			}

			public void onSyncEnd(boolean connectionOk, boolean serverOk) {
				agentService.setLoginAgent(null);
				// On a connection or server failure the agent is not saved and no screen is
				// opened.
				if (connectionOk && serverOk) {
					if (newAgent) {
						agentService.create(agent);
					} else {
						agentService.update(agent);
					}
					// startActivity and finish change screens, so they are posted to the UI thread
					// from the sync callback.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							activity.startActivity(getMainMenuIntent());
							activity.finish();
						}
					});
				}
			}

			public ActionBehavior getActionBehavior() {
				return null;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		});
		syncController.sync();
	}

	/** The stored agent's login must match; its password too, when the login has one. */
	protected void executeOfflineLogin(Agent agent) {
		// Login names are compared ignoring case. The password comparison in the next branch is
		// case-sensitive.
		if (!login.getLogin().equalsIgnoreCase(agent.getLogin())) {
			getResult().setMessage(LanguageService.getValue(activity, "message.incorrectUser"));
		} else if (!TextUtils.isEmpty(login.getPassword()) && !login.getPassword().equals(agent.getPassword())) {
			getResult().setMessage(LanguageService.getValue(activity, "message.incorrectPassword"));
		} else {
			// Pending unsent data does not block the offline login: its message is shown, and the
			// menu intent and finish flag are still set.
			DataResult<Void> pendingData = new DataService(activity).verifyPendingSendingData();
			if (!pendingData.isOk()) {
				getResult().setMessage(LanguageService.getValue(activity, "message.thereIsPendingSendingData") + "\n" + pendingData.getMessage());
			}
			getResult().setIntent(getMainMenuIntent());
			getResult().setFinishActivity(true);
		}
	}

	/** Tells the auth service that the agent logged in offline (kept there with the conversation token). */
	protected void registerOfflineLoginOnUMovAuth() {
		Map<String, String> request = new LinkedHashMap<String, String>();
		request.put("login", login.getLogin());
		request.put("conversationToken", agentService.getCurrentAgent().getConversationToken());
		// The call's response is discarded, so the outcome of this registration does not change
		// anything here.
		new AuthService(activity).callAccountService("offline-login", request);
	}

	protected Intent getMainMenuIntent() {
		SystemParameters systemParameters = new SystemParametersService(activity).getSystemParameters();
		Intent intent;
		// With the change-password flag set, the geoposition timer and automatic sync are not
		// started here. Only the menu route starts them, using the sync period from the system
		// parameters.
		if (systemParameters.isChangePassword()) {
			intent = new Intent(activity, ActivityChangePassword.class);
		} else {
			AutomaticallyGeoPositionRequesterTimer.getInstance(activity).start();
			AutomaticSync.getInstance().start(systemParameters.getAutomaticSyncPeriod());
			intent = new Intent(activity, ActivityMenu.class);
		}
		return intent;
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
