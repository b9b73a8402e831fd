package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityCustomFieldDetail;
import com.cyvavik.umovandroid.view.ActivityCustomFieldDetailNew;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

/**
 * Shows the values of a custom field (of a task, a location or the agent's queries): a single
 * field opens at once, several are offered in a list first. The classic screens open
 * ActivityCustomFieldDetail, the newer ones ActivityCustomFieldDetailNew.
 */
public class ActionViewCustomField extends ActionBehavior {

	private final List<CustomFieldImpl> customFields;

	public ActionViewCustomField(Activity activity, List<CustomFieldImpl> customFields) {
		super(activity, false);
		this.customFields = customFields;
	}

	@Override
	public void run() {
		if (customFields == null || customFields.isEmpty()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "customField.noCustomFields"));
		} else if (customFields.size() == 1) {
			showCustomField(customFields.get(0));
		} else {
			showAlertList(customFields, LanguageService.getValue(getActivity(), "task.action.viewCustomField"), true);
		}
	}

	@Override
	protected void onSelectItemAlertList(Object item, int position) {
		showCustomField((CustomFieldImpl) item);
	}

	private void showCustomField(CustomFieldImpl customField) {
		Class<?> screen = getActivity() instanceof TTActionBarActivity ? ActivityCustomFieldDetailNew.class : ActivityCustomFieldDetail.class;
		Intent intent = new Intent(getActivity(), screen);
		intent.putExtra("customField", customField);
		getResult().setIntent(intent);
	}
}
