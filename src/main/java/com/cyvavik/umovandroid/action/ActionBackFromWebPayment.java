package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.LanguageService;

/** Leaving the payment page before it answered: nothing was paid and the activity stays open. */
public class ActionBackFromWebPayment extends ActionBehavior {

	public ActionBackFromWebPayment(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		getResult().setMessage(LanguageService.getValue(activity, "payment.notPaid"));
		getResult().setFinishActivity(true);
	}
}
