/*
 * Sends the analytical query to the server and turns its answer into rows for
 * ActivityOnlineQueryList. The URL carries the period, activity, filter and location. The answer
 * is read line by line: a status record other than "S" stops with the server's message, and each
 * row record adds an item. Each failure sets a message and returns; only a non-empty list sets the
 * intent.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.view.onlinequery.ActivityOnlineQueryList;

import java.util.Date;
import java.util.List;

/**
 * Runs the analytical query on the server (action 3 of uMovServer): the executions of an activity
 * between two dates, by the agent or by everyone, at a location. The answer is in the sync's
 * record format: the status record (entity 1: S/N|message), then one record per execution
 * (entity 70: description|details). The rows are shown by ActivityOnlineQueryList.
 */
public class ActionActivityAnaliticalQueryOk extends ActionBehavior {

	/**
	 * Goes into the page path, giving ".../uMovServer.exe/3".
	 */
	public static final int SERVER_ACTION_ANALITICAL_QUERY = 3;
	public static final int ENTITY_QUERY_ROW = 70;

	private final Date startDate;
	private final Date endDate;
	private final EnabledActivity activityTask;
	private final int filter;
	private final String location;

	public ActionActivityAnaliticalQueryOk(Activity activity, boolean showProcessingDialog, Date startDate, Date endDate,
			EnabledActivity activityTask, int filter, String location) {
		super(activity, showProcessingDialog);
		this.startDate = startDate;
		this.endDate = endDate;
		this.activityTask = activityTask;
		this.filter = filter;
		this.location = location;
	}

	@Override
	public void run() {
		// Equal dates pass, since after() is false for the same instant; a reversed period is
		// refused before any connection.
		if (startDate.after(endDate)) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "analiticalQuery.invalidPeriod"));
			return;
		}
		DateFormatter dateFormatter = new DateFormatter();
		// Uri.Builder encodes each parameter. A null location is sent as empty, and a typed one is
		// trimmed, so " Store 5 " becomes "Store 5".
		String url = Uri.parse(PaymentService.serverPageUrl(getActivity(), "uMovServer/uMovServer.exe/" + SERVER_ACTION_ANALITICAL_QUERY)).buildUpon()
				.appendQueryParameter("dtini", dateFormatter.convertDateToInternalFormat(startDate))
				.appendQueryParameter("dtfim", dateFormatter.convertDateToInternalFormat(endDate))
				.appendQueryParameter("atv", String.valueOf(activityTask.getId()))
				.appendQueryParameter("filtro", String.valueOf(filter))
				.appendQueryParameter("local", location == null ? "" : location.trim()).build().toString();
		HttpConnectorResult answer = new HttpConnector(getActivity()).connect(url, (String) null);
		// No connection and a server error get different messages; any other failure shows its
		// response code, e.g. "(500)".
		if (answer.getResponseCode() == HttpConnectorResult.NO_CONNECTION) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.noConnection"));
			return;
		}
		if (!answer.isSuccess()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.syncServerError") + " (" + answer.getResponseCode() + ")");
			return;
		}
		ResultTypeOnlineQuery resultType = new ResultTypeOnlineQuery();
		// Accepts both LF and CRLF line endings; blank lines are skipped.
		for (String line : answer.getReceivedDataAsString().split("\r?\n")) {
			if (line.trim().length() == 0) {
				continue;
			}
			List<String> record = SyncController.parseRecord(line);
			// A non-numeric entity code throws NumberFormatException out of run().
			int entity = Integer.parseInt(record.get(0).trim());
			// "S" passes in any case. Otherwise the third field is shown as the message, or the
			// generic refusal text when the record has no third field.
			if (entity == SyncController.ENTITY_ONE && !"S".equalsIgnoreCase(record.get(1).trim())) {
				getResult().setMessage(record.size() > 2 ? record.get(2) : LanguageService.getValue(getActivity(), "message.syncRefused"));
				return;
			}
			if (entity == ENTITY_QUERY_ROW) {
				// The third field (details) is optional and becomes empty when it is absent.
				resultType.getItems().add(new ListItemOnlineQuery(record.get(1), record.size() > 2 ? record.get(2) : ""));
			}
		}
		// A successful answer with no rows shows a message instead of opening an empty list.
		if (resultType.getItems().isEmpty()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "analiticalQuery.noResults"));
			return;
		}
		Intent intent = new Intent(getActivity(), ActivityOnlineQueryList.class);
		intent.putExtra(ActivityOnlineQueryList.ID_EXTRA_RESULT_TYPE_ONLINE_QUERY, resultType);
		getResult().setIntent(intent);
	}
}
