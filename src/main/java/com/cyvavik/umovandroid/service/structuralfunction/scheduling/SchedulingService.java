package com.cyvavik.umovandroid.service.structuralfunction.scheduling;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.view.ActivityCreateSchedulingInWebview;

/**
 * Creates the scheduling of a new task on the server's scheduling page (ActivityCreateSchedulingInWebview),
 * which comes back through the umovme:// schema when done.
 */
public class SchedulingService {

	private final Activity activity;
	private final LinkedAction callback;

	public SchedulingService(Activity activity, LinkedAction callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void executeScheduling(SchedulingModel scheduling) {
		Uri url = Uri.parse(PaymentService.serverPageUrl(activity, "scheduling")).buildUpon()
				.appendQueryParameter("originTaskId", String.valueOf(scheduling.getOriginTaskId()))
				.appendQueryParameter("initialDate", scheduling.getInitialDate())
				.appendQueryParameter("initialHour", scheduling.getInitialHour())
				.appendQueryParameter("finalDate", scheduling.getFinalDate())
				.appendQueryParameter("finalHour", scheduling.getFinalHour())
				.appendQueryParameter("callback", "umovme://scheduling").build();
		Intent intent = new Intent(activity, ActivityCreateSchedulingInWebview.class);
		intent.putExtra(ActivityCreateSchedulingInWebview.CREATE_SCHEDULING_URL, url.toString());
		callback.getResult().setIntent(intent);
	}
}
