package com.cyvavik.umovandroid.component.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Address field: the address is typed or looked up on ActivityAddressSectionField, which answers
 * the fields screen's onActivityResult (request code: the field's order index) with a UMovAddress.
 * The answer is the address as JSON (so it can be edited again); the external value the address
 * as text.
 */
public class TTAddress extends TTComponent implements View.OnClickListener {

	private UMovAddress address;
	private TextView addressView;
	private Button editButton;

	public TTAddress(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.ttaddress, taskExecutionManager);
	}

	public TTAddress(Parcel in) {
		super(in);
		address = (UMovAddress) in.readSerializable();
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		View view = super.createView(activity);
		addressView = view.findViewById(R.id.ttaddress_address);
		editButton = view.findViewById(R.id.ttaddress_edit);
		editButton.setText(LanguageService.getValue(activity, "field.address.edit"));
		editButton.setOnClickListener(this);
		refreshContent();
		return view;
	}

	public UMovAddress getAddress() {
		return address;
	}

	/** The address chosen on the address screen. */
	public void setAddress(UMovAddress address) {
		this.address = address;
		refreshContent();
		notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	@Override
	public String getAnswer() {
		return address == null ? "" : new Gson().toJson(address);
	}

	@Override
	public String getAnswerExternalValue() {
		return address == null ? "" : validateAnswer(address.getFormattedAddress());
	}

	/**
	 * Takes the JSON of a UMovAddress; other text is taken as the street (an address typed
	 * elsewhere or set by an expression).
	 */
	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		if (answer == null || answer.trim().length() == 0) {
			address = null;
		} else {
			try {
				address = new Gson().fromJson(answer, UMovAddress.class);
			} catch (JsonSyntaxException e) {
				address = new UMovAddress();
				address.setStreet(answer);
			}
		}
		refreshContent();
	}

	@Override
	public void refreshContent() {
		if (addressView == null) {
			return;
		}
		addressView.setText(address == null ? LanguageService.getValue(context, "field.address.none") : getAnswerExternalValue());
		editButton.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		clearFocusFromCurrentEditText();
		Intent intent = new Intent(activity, ActivityAddressSectionField.class);
		intent.putExtra(ActivityAddressSectionField.EXTRA_FIELD_DESCRIPTION, getSectionField().getDescription());
		if (address != null) {
			intent.putExtra(ActivityAddressSectionField.EXTRA_CURRENT_ADDRESS, address);
		}
		activity.startActivityForResult(intent, getSectionField().getOrderIndex());
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.ADDRESS_BASE_COMPONENT.getType());
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		dest.writeSerializable(address);
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		super.copyPropertiesFromRestauredComponent(restauredComponent);
		address = ((TTAddress) restauredComponent).address;
		refreshContent();
	}
}
