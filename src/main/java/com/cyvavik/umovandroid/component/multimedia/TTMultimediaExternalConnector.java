package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndDataFromMultimediaExternalConnectorService;
import com.cyvavik.umovandroid.service.MultimediaExternalConnectorService;
import com.cyvavik.umovandroid.view.MessageDialog;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Field that calls an external service (the field's connection settings) and reads its JSON
 * answer (the field's response reading rules). The values read go to the fields they are meant
 * for, by alternative id: a single value becomes that field's answer; a list meant for this field
 * becomes its options, and the option the agent picks (its id) is this field's answer.
 */
public class TTMultimediaExternalConnector extends TTComponent implements View.OnClickListener {

	private Map<String, List<SimpleModel>> dataMap;
	private final List<SimpleModel> options = new ArrayList<SimpleModel>();

	private TextView statusView;
	private Spinner optionsView;

	public TTMultimediaExternalConnector(Field sectionField, TaskExecutionManager taskExecutionManager) {
		super(sectionField, R.layout.ttmultimedia_external_connector, taskExecutionManager);
	}

	public TTMultimediaExternalConnector(Parcel in) {
		super(in);
		this.answer = in.readString();
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		View view = super.createView(activity, requestFocus);
		Button connectButton = (Button) view.findViewById(R.id.ttMultimediaExternalConnector_connect);
		connectButton.setOnClickListener(this);
		connectButton.setEnabled(isEditable());
		statusView = (TextView) view.findViewById(R.id.ttMultimediaExternalConnector_value);
		optionsView = (Spinner) view.findViewById(R.id.ttMultimediaExternalConnector_options);
		refreshContent();
		return view;
	}

	@Override
	public void onClick(View view) {
		clearFocusFromCurrentEditText();
		connect();
	}

	/**
	 * Calls the external service in the background behind the processing dialog (its text follows
	 * the service's "userMessage" while it asks to retry); a failure is shown to the agent.
	 */
	public void connect() {
		final Activity hostActivity = activity;
		final ProcessingDialog processingDialog = new ProcessingDialog(hostActivity);
		processingDialog.setMode(ProcessingDialog.MODE_COMMUNICATING);
		processingDialog.show();
		new AsyncTask<Void, Void, GeneralStatusMessageAndDataFromMultimediaExternalConnectorService>() {
			@Override
			protected GeneralStatusMessageAndDataFromMultimediaExternalConnectorService doInBackground(Void... params) {
				try {
					return new MultimediaExternalConnectorService(hostActivity, taskExecutionManager).connectAndLoadDataOnComponent(TTMultimediaExternalConnector.this, processingDialog);
				} catch (RuntimeException e) {
					e.printStackTrace();
					GeneralStatusMessageAndDataFromMultimediaExternalConnectorService result = new GeneralStatusMessageAndDataFromMultimediaExternalConnectorService();
					result.setMessage(hostActivity.getString(R.string.cannot_connect_to_external_connector) + " (" + e.getMessage() + ")");
					return result;
				}
			}

			@Override
			protected void onPostExecute(GeneralStatusMessageAndDataFromMultimediaExternalConnectorService result) {
				try {
					processingDialog.dismiss();
				} catch (IllegalArgumentException e) {
					// The screen was closed meanwhile.
				}
				if (result.isOk()) {
					applyDataMap();
				} else if (!TextUtils.isEmpty(result.getMessage()) && !hostActivity.isFinishing()) {
					new MessageDialog(hostActivity, result.getMessage()).show();
				}
			}
		}.execute();
	}

	/**
	 * Keeps what the service read; it reaches the fields (applyDataMap) once the call ends.
	 */
	public void setDataMap(Map<String, List<SimpleModel>> dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * Hands each value read to its field: this field's entry gives its options (or its answer when
	 * it is one value); another field on the page gets the (first) value as its answer.
	 */
	void applyDataMap() {
		if (dataMap == null) {
			return;
		}
		List<TTComponent> components = taskExecutionManager.getCurrentComponents();
		for (Map.Entry<String, List<SimpleModel>> entry : dataMap.entrySet()) {
			List<SimpleModel> values = entry.getValue();
			if (values == null) {
				continue;
			}
			if (entry.getKey() != null && entry.getKey().equals(getSectionField().getAlternativeId())) {
				options.clear();
				options.addAll(values);
				setOwnAnswer(values.size() == 1 ? values.get(0).getId() : null);
			} else if (components != null && !values.isEmpty()) {
				for (TTComponent component : components) {
					if (component != this && entry.getKey() != null && entry.getKey().equals(component.getSectionField().getAlternativeId())) {
						try {
							component.setAnswer(values.get(0).getId());
							component.notifyValueChangedByExpressionValue();
						} catch (FieldManipulationException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		refreshContent();
		notifyValueChangedByUser();
	}

	private void setOwnAnswer(String value) {
		this.answer = value;
	}

	@Override
	public void refreshContent() {
		if (statusView == null || optionsView == null) {
			return;
		}
		final String currentAnswer = getAnswer();
		if (options.size() > 1) {
			List<String> descriptions = new ArrayList<String>(options.size());
			int selected = -1;
			for (int i = 0; i < options.size(); i++) {
				descriptions.add(options.get(i).getDescription());
				if (options.get(i).getId() != null && options.get(i).getId().equals(currentAnswer)) {
					selected = i;
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(optionsView.getContext(), android.R.layout.simple_spinner_item, descriptions);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			optionsView.setAdapter(adapter);
			optionsView.setVisibility(View.VISIBLE);
			if (selected >= 0) {
				optionsView.setSelection(selected);
			} else {
				setOwnAnswer(options.get(0).getId());
			}
			optionsView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					String chosen = options.get(position).getId();
					if (chosen != null && !chosen.equals(getAnswer())) {
						setOwnAnswer(chosen);
						notifyValueChangedByUser();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			statusView.setVisibility(View.GONE);
		} else {
			optionsView.setVisibility(View.GONE);
			statusView.setVisibility(TextUtils.isEmpty(currentAnswer) ? View.GONE : View.VISIBLE);
			statusView.setText(currentAnswer);
		}
	}

	@Override
	public boolean isMediaType() {
		return false;
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.EXTERNAL_CONNECTOR_BASE_COMPONENT.getType());
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		dest.writeString(answer instanceof String ? (String) answer : null);
	}
}
