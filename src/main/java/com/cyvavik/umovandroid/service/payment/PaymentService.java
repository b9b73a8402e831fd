package com.cyvavik.umovandroid.service.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityDoPaymentWebview;

import java.util.List;

/**
 * The payment section of an activity: the amount answered in its monetary field is paid on the
 * server's payment page (ActivityDoPaymentWebview), which answers through the umovme://payment schema.
 */
public class PaymentService {

	public static final String SCHEMA = "umovme://payment";

	private final Activity activity;
	private final List<Section> sections;

	public PaymentService(Activity activity, List<Section> sections) {
		this.activity = activity;
		this.sections = sections;
	}

	/** The address of a page of the server in use, with the agent's login. */
	public static String serverPageUrl(Context context, String page) {
		SystemParameters parameters = new SystemParametersService(context).getSystemParameters();
		int index = parameters.getCurrentUrlIndex();
		String host = parameters.getUrl(index) + ":" + parameters.getPort(index) + "/" + parameters.getComplement(index);
		Agent agent = new AgentService(context).getCurrentAgent();
		return Uri.parse(("http://" + host + "/" + page).replaceAll("(?<!:)//+", "/")).buildUpon()
				.appendQueryParameter("agelogin", agent.getLogin()).appendQueryParameter("agesen", agent.getPassword()).build().toString();
	}

	/** The amount answered in the payment section's monetary field, "" when none. */
	private String getAmount() {
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		FieldService fieldService = new FieldService(activity);
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(activity);
		for (Section section : sections) {
			if (!section.isPaymentStructuralFunction() || activityHistorical == null)
				continue;
			for (Field field : fieldService.retrieveBySection(section).getQueryResult()) {
				String value = fieldHistoricalService.getFieldHistoricalByActivityHistoricalIdAndFieldId(activityHistorical.getId(), field.getId());
				if (field.useMonetaryOrDecimalMask() && value.length() > 0)
					return value;
			}
		}
		return "";
	}

	/** A payment is asked for only when the payment section holds an amount above zero. */
	public boolean mustShowUPayment() {
		try {
			return Double.parseDouble(getAmount().replace(',', '.')) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public void executePayment(LinkedAction callback) {
		Uri url = Uri.parse(serverPageUrl(activity, "payment")).buildUpon()
				.appendQueryParameter("taskId", String.valueOf(TaskExecutionManager.getInstance().getCurrentTask().getId()))
				.appendQueryParameter("amount", getAmount())
				.appendQueryParameter("callback", SCHEMA).build();
		Intent intent = new Intent(activity, ActivityDoPaymentWebview.class);
		intent.putExtra(ActivityDoPaymentWebview.EXTRA_URL_SCHEMA, SCHEMA);
		intent.putExtra(ActivityDoPaymentWebview.EXTRA_DO_PAYMENT_URL, url.toString());
		callback.getResult().setIntent(intent);
	}
}
