/*
 * Reads the login form, validates the credentials and signs the user in either offline, against
 * the agent stored on the device, or online, by running a sync with the typed credentials. run
 * keeps the typed login and password in fields so that the confirm-dialog callbacks can reuse them
 * later. A successful login ends in goToMainMenu, which opens the password-change screen or the
 * menu. When data is still waiting to be sent after an offline login, the user chooses between
 * logging in online to send it or going straight on.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.cyvavik.umobileutil.util.ValuesValidator;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.geoposition.AutomaticallyGeoPositionRequesterTimer;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.AutomaticSync;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.view.ActivityChangePassword;
import com.cyvavik.umovandroid.view.ActivityMenu;

/**
 * Valida o login e a senha informados, fazendo o login online (sincronizando
 * com o servidor) ou offline. Se o login for válido, segue para a classe
 * ActivityMenu ou para a troca de senha.
 */
public class ActionActivityLoginOk extends ActionBehavior {

	private final AgentService agentService;

	private String login;

	private String password;

	public ActionActivityLoginOk(Activity activity) {
		super(activity, false);

		this.agentService = new AgentService(activity);
	}

	public void run() {
		EditText editTextLogin = (EditText) activity.findViewById(R.id.activityLogin_editText_user);
		EditText editTextPassword = (EditText) activity.findViewById(R.id.activityLogin_editText_password);
		ToggleButton toggleButtonOnlineOffline = (ToggleButton) activity.findViewById(R.id.activityLogin_toggleButton_onlineOffline);

		this.login = editTextLogin.getText().toString();
		this.password = editTextPassword.getText().toString();

		// With no stored agent there is nothing to check offline credentials against, so the
		// online path is forced; otherwise an unchecked toggle means offline.
		boolean isOffline;
		if (this.agentService.getAgent() == null) {
			isOffline = false;
		}

		else {
			isOffline = !toggleButtonOnlineOffline.isChecked();
		}

		// Validation shows its own message when it fails, so nothing else happens here when it
		// returns false.
		if (validateLoginAndPassword(this.login, this.password)) {

			if (isOffline) {
				doOfflineLogin();
			}

			else {
				doOnlineLogin();
			}

		}

	}

	private void doOnlineLogin() {
		final Agent currentAgent = this.agentService.getAgent();

		Agent agent = currentAgent;
		if (agent == null) {
			agent = new Agent();
		}

		agent.setLogin(this.login);
		agent.setPassword(this.password);

		// The agent carrying the typed credentials is registered on the service for the length of
		// the sync and cleared again in onSyncEnd whatever the outcome.
		this.agentService.setLoginAgent(agent);

		SyncController syncController = new SyncController(this.activity, 0, agent);
		final Agent finalAgent = agent;

		syncController.setSyncListener(new SyncListener() {
			public void onSyncBegin() {}

			// The agent is saved only when both the connection and the server succeed: created if
			// no agent was stored before this login, updated otherwise; on failure the user stays
			// on the login screen.
			public void onSyncEnd(boolean connectionOk, boolean serverOk) {
				agentService.setLoginAgent(null);
				if (connectionOk && serverOk) {

					if (currentAgent == null) {
						agentService.create(finalAgent);
					}
					else {
						agentService.update(finalAgent);
					}

					goToMainMenu();
				}

			}

			public ActionBehavior getActionBehavior() {
				return ActionActivityLoginOk.this;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		});

		syncController.sync();
	}

	private void doOfflineLogin() {
		Agent lastLoggedAgent = this.agentService.getAgent();

		// The login is compared ignoring case, the password exactly.
		if (this.login.equalsIgnoreCase(lastLoggedAgent.getLogin()) && this.password.equals(lastLoggedAgent.getPassword())) {
			DataService dataService = new DataService(activity);
			DataResult<Void> dataVerificationResult = dataService.verifyPendingSendingData();

			if (dataVerificationResult.isOk()) {
				goToMainMenu();
			}

			else {
				// Returning here leaves the decision to the dialog: Yes runs the online login, No
				// goes straight to the menu.
				showConfirmMessage(LanguageService.getValue(activity, "message.thereIsPendingSendingData.wantToSend") + "\n" + dataVerificationResult.getMessage());
				return;
			}

		}

		else {
			// Reaching here means at least one check failed, so when the login matches, the
			// password branch always applies.
			if (!this.login.equalsIgnoreCase(lastLoggedAgent.getLogin())) {
				showMessage(LanguageService.getValue(activity, "message.incorrectUser"));
			}

			else if (!this.password.equals(lastLoggedAgent.getPassword())) {
				showMessage(LanguageService.getValue(activity, "message.incorrectPassword"));
			}

		}

	}

	@Override
	public void onConfirmMessageYes() {
		doOnlineLogin();
	}

	@Override
	public void onConfirmMessageNo() {
		goToMainMenu();
	}

	private void goToMainMenu() {
		SystemParametersService systemParametersService = new SystemParametersService(activity);
		SystemParameters systemParameters = systemParametersService.getSystemParameters();

		Intent intent;

		// The password-change path skips the geoposition timer and automatic sync; they start only
		// on the path that opens the menu.
		if (systemParameters.isChangePassword()) {
			intent = new Intent(activity, ActivityChangePassword.class);
		}
		else {
			//Primeira coisa a fazer quando o usuario loga no dispositivo eh iniciar as gerações de geocoordenadas automáticas.
			AutomaticallyGeoPositionRequesterTimer.getInstance(activity).start();

			//Inicia os syncs autoimaticos.
			AutomaticSync.getInstance().start(systemParameters.getAutomaticSyncPeriod());

			intent = new Intent(activity, ActivityMenu.class);
		}

		// Marks the login activity to be finished once the action completes, on both paths.
		this.setActivityMustBeFinishedAfterAction(true);
		activity.startActivity(intent);
	}

	private boolean hasUrlParametersChars(String value) {
		// Rejects any value that contains '&' or '='.
		return value.indexOf('&') != -1 || value.indexOf('=') != -1;
	}

	private boolean validateLoginAndPassword(String login, String password) {
		boolean validate = false;
		ValuesValidator valuesValidator = new ValuesValidator();

		// The checks below run in order and only the first failing one shows a message.
		boolean hasInvalidLoginCharacters = valuesValidator.containsInvalidCharacters(login) || hasUrlParametersChars(login);
		boolean hasInvalidPasswordCharacters = valuesValidator.containsInvalidCharacters(password) || hasUrlParametersChars(password);

		String language;

		if (hasInvalidLoginCharacters) {
			language = LanguageService.getValue(this.activity, "message.loginInvalidChars");
			showMessage(language);
		}

		else if (hasInvalidPasswordCharacters) {
			language = LanguageService.getValue(this.activity, "message.passwordInvalidChars");
			showMessage(language);
		}

		else if (!verifyLoginPattern(login)) {
			language = LanguageService.getValue(this.activity, "message.incorrectFormatLogin");
			showMessage(language);
		}

		else if (TextUtils.isEmpty(login.trim()) || TextUtils.isEmpty(password.trim())) {
			// A login that reaches this branch has already passed the pattern check and so
			// contains a dot, which means this message is in practice shown for a blank password.
			String userAndPassword = LanguageService.getValue(this.activity, "message.userAndPassword");
			String incompleteData = LanguageService.getValue(this.activity, "message.incompleteData");

			showMessage(incompleteData + " " + userAndPassword);
		}

		else {
			validate = true;
		}

		return validate;
	}

	private boolean verifyLoginPattern(String login) {
		int middlePoint = login.indexOf('.');
		int lastPoint = login.lastIndexOf('.');

		// True only when the login has exactly one dot that is neither its first nor its last
		// character: "ab.cd" gives first 2, last 2, length 5, so true; "a.b.c" gives last 3 >
		// first 1, so false; "abc" gives -1, so false.
		return lastPoint > middlePoint || middlePoint == -1 || middlePoint == 0 || middlePoint == login.length() - 1 ? false : true;
	}

}
