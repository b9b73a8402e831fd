package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.net.Uri;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * The payment page answered through the umovme://payment schema: status=paid goes on finalizing the
 * activity; any other answer tells the agent and closes the payment page.
 */
public class ActionProcessPaymentResult extends ActionBehavior {

	private final String urlParameters;

	public ActionProcessPaymentResult(Activity activity, String urlParameters) {
		super(activity, true);
		this.urlParameters = urlParameters;
	}

	@Override
	public void run() {
		if ("paid".equalsIgnoreCase(Uri.parse(urlParameters).getQueryParameter("status"))) {
			getResult().setNextAction(new ActionExecuteEcaBeforeFinalizeActivity(activity));
		} else {
			getResult().setMessage(LanguageService.getValue(activity, "payment.notPaid"));
			getResult().setFinishActivity(true);
		}
	}
}
