/*
 * Reads the id from the link, posts a GraphQL query for that past execution's field answers, and
 * writes each answer into the running activity's current field records. Results go back through
 * getResult. A failed connection or a missing record stops with a message before anything is
 * saved. Otherwise every answer whose field exists on the device is saved, and the result carries
 * a success message and asks to finish the screen. The records are placed in the current task,
 * activity and execution held by TaskExecutionManager.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.net.Uri;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A past execution chosen on the "last executions" dashboard (a umovme://...?id=N link): its
 * answers are downloaded from the server's GraphQL page and become the current answers of the
 * running activity; then the dashboard closes.
 */
public class ActionDownloadActivityHistoricalFromGraphQL extends ActionBehavior {

	/**
	 * The id travels as a GraphQL variable, not pasted into the query text, and the query asks
	 * only for the placement ids and the two values that the loop below reads.
	 */
	private static final String QUERY = "query($id: ID!) { activityHistorical(id: $id) { fieldHistoricals "
			+ "{ sectionId itemGroupId itemId fieldId value externalValue } } }";

	private final String umovUrl;

	public ActionDownloadActivityHistoricalFromGraphQL(Activity activity, String umovUrl) {
		super(activity, true);
		this.umovUrl = umovUrl;
	}

	@Override
	public void run() {
		String id = Uri.parse(umovUrl).getQueryParameter("id");
		JsonObject variables = new JsonObject();
		variables.addProperty("id", id);
		JsonObject body = new JsonObject();
		body.addProperty("query", QUERY);
		body.add("variables", variables);
		HttpConnector connector = new HttpConnector(getActivity());
		connector.setContentType("application/json; charset=UTF-8");
		// The body has the usual GraphQL shape {"query": ..., "variables": {"id": "42"}} and is
		// posted to the server's "graphql" page.
		HttpConnectorResult answer = connector.connect(PaymentService.serverPageUrl(getActivity(), "graphql"), body.toString());
		if (!answer.isSuccess()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.noConnection"));
			return;
		}
		JsonObject data = JsonParser.parseString(answer.getReceivedDataAsString()).getAsJsonObject();
		// A reply without "data", such as one holding only errors, counts as not found, and so
		// does a null activityHistorical.
		JsonElement historical = data.has("data") ? data.getAsJsonObject("data").get("activityHistorical") : null;
		if (historical == null || !historical.isJsonObject()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "lastExecutions.notFound"));
			return;
		}
		JsonArray answers = historical.getAsJsonObject().getAsJsonArray("fieldHistoricals");
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getActivity());
		FieldService fieldService = new FieldService(getActivity());
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		// Each answer is matched to a local field by fieldId, and answers for fields the device
		// doesn't know are skipped.
		for (JsonElement element : answers) {
			JsonObject downloaded = element.getAsJsonObject();
			int sectionId = downloaded.get("sectionId").getAsInt();
			int itemId = downloaded.get("itemId").getAsInt();
			Field field = fieldService.retrieveById(downloaded.get("fieldId").getAsLong());
			if (field == null) {
				continue;
			}
			// An existing current record for the same section, item and field is reused, so the
			// download replaces that answer instead of adding a second one. Otherwise a new
			// incomplete record is placed in the current task and activity.
			FieldHistorical fieldHistorical = fieldHistoricalService.retrieveCurrentFieldHistorical(sectionId, itemId, field.getId());
			if (fieldHistorical == null) {
				fieldHistorical = new FieldHistorical();
				fieldHistorical.setTaskId(manager.getCurrentTask().getId());
				fieldHistorical.setActivityId(manager.getCurrentActivityTask().getId());
				fieldHistorical.setSectionId(sectionId);
				fieldHistorical.setItemGroupId(downloaded.get("itemGroupId").getAsInt());
				fieldHistorical.setItemId(itemId);
				fieldHistorical.setState(FieldHistorical.STATE_INCOMPLETE);
			}
			// The record is linked to an execution only when one is open.
			if (manager.getCurrentActivityHistorical() != null) {
				fieldHistorical.setActivityHistoricalId(manager.getCurrentActivityHistorical().getId());
			}
			fieldHistorical.setFieldData(field);
			// JSON nulls become Java null, not the text "null".
			fieldHistorical.setValue(downloaded.get("value").isJsonNull() ? null : downloaded.get("value").getAsString());
			fieldHistorical.setExternalValue(downloaded.get("externalValue").isJsonNull() ? null : downloaded.get("externalValue").getAsString());
			fieldHistoricalService.saveCurrentFieldHistorical(fieldHistorical);
		}
		getResult().setMessage(LanguageService.getValue(getActivity(), "lastExecutions.downloaded"));
		// The screen is finished only after every answer has been saved.
		getResult().setFinishActivity(true);
	}
}
