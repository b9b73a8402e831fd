/*
 * Decides how to offer a new app version: it picks the download URL, falling back to a fixed store
 * URL for the default compilation when the system parameters hold none, and then either starts the
 * download directly, asks first for a mandatory update, or offers an optional update guarded by a
 * runtime flag. An empty URL ends with an invalid-URL message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umobileutil.settingsProperties.SettingsProperties;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.AppRuntime;

public class ActionManageUpdateVersion extends LinkedAction {

    private final SystemParameters systemParameters;
    private final SettingsProperties settingsProperties;
    private final AppRuntime appRuntime;
    /**
     * When true, skips every confirmation dialog and goes straight to the download.
     */
    private final boolean byPassUpdateVersionMessages;

    private static final String DEFAULT_COMPILATION_NAME = "umovme";
    private static final String DEFAULT_COMPILATION_GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=com.cyvavik.umovandroid&hl=pt_BR&gl=US";

    public ActionManageUpdateVersion(Activity activity, boolean byPassUpdateVersionMessages) {
        super(activity);
        this.byPassUpdateVersionMessages = byPassUpdateVersionMessages;

        this.systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        this.settingsProperties = new SettingsPropertiesService(this.getActivity()).getSettingsProperties();
        this.appRuntime = new AppRuntime(this.getActivity());
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void doAction() {
        // The fallback is only written into the in-memory parameters when the URL is empty and the
        // compilation name equals the default, ignoring case; other compilations keep an empty URL
        // and get the error below.
        if (TextUtils.isEmpty(systemParameters.getNewVersionUrl()) && settingsProperties.getCompilation().equalsIgnoreCase(DEFAULT_COMPILATION_NAME)) {
            systemParameters.setNewVersionUrl(DEFAULT_COMPILATION_GOOGLE_PLAY_URL);
        }

        if (TextUtils.isEmpty(systemParameters.getNewVersionUrl())) {
            getResult().setMessage(getActivity().getString(R.string.invalid_url));
        } else {
            ActionDownloadApk actionDownloadApk = new ActionDownloadApk(getActivity(), systemParameters.getNewVersionUrl());

            if (byPassUpdateVersionMessages) {
                getResult().setNextAction(actionDownloadApk);
            } else {
                if (systemParameters.isMandatoryUpdateVersion()) {
                    // The callback ignores the answer, so dismissing the mandatory-update message
                    // either way still leads to the download.
                    getResult().setMessage(getActivity().getString(R.string.dialog_method_confirm_get_message), confirmPositive -> {
                        getResult().setNextAction(actionDownloadApk);
                    });
                } else {
                    // Once declined, the optional prompt is flagged in AppRuntime and not shown
                    // again; while the flag is set this action produces neither a message nor a
                    // next action.
                    boolean optionalMessageAlreadyShowed = appRuntime.isOptionalUpdateVersionMessageAlreadyShowed();
                    if (!optionalMessageAlreadyShowed) {
                        getResult().setMessage(new ActionMessage(LanguageService.getValue(getActivity(), "general.message"), getActivity().getString(R.string.dialog_method_have_new_optional_version), ActionMessageType.CONFIRMATION, confirmPositiveOption -> {
                            if (confirmPositiveOption) {
                                getResult().setNextAction(actionDownloadApk);
                            } else {
                                appRuntime.setOptionalUpdateVersionMessageAlreadyShowed(true);
                                getResult().setNextAction(new ActionShowTasks(getActivity()));
                            }
                        }));
                    }
                }
            }
        }
    }
}
