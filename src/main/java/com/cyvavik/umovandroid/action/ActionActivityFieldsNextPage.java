package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * "Next" of the material fields screen: the page is checked and saved, then the next one shown
 * on the same screen.
 */
public class ActionActivityFieldsNextPage extends ActionActivityFieldsValidate {

	private final boolean someScreenWasShowed;
	private boolean mustBackToSectionsAndConference;

	public ActionActivityFieldsNextPage(Activity activity, int currentPage, boolean someScreenWasShowed) {
		super(activity, currentPage);
		this.someScreenWasShowed = someScreenWasShowed;
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	/** The newer screens' name for executeSafety(). */
	public void execute() {
		executeSafety();
	}

	@Override
	protected void flow() {
		ActionShowFields actionShowFields = new ActionShowFields(activity, currentPage + 1, ActionShowFields.MODE_FORWARD, someScreenWasShowed);
		actionShowFields.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		actionShowFields.executeProxy();
	}
}
