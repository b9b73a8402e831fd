package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionSvptoiValidateCpfCnpj;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.SvptoiService;

/**
 * Text and number fields ("A", "N"): an EditText limited to the field's size (plus the decimal
 * part for numbers). The typed text is the answer.
 */
public class TTTextBoxNew extends TTComponent implements TextWatcher, View.OnFocusChangeListener {

	private String answerText = "";
	private EditText editText;
	/** Set while the answer is written into the EditText, so the watcher does not take it as typing. */
	private boolean updatingText;

	public TTTextBoxNew(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.tttextbox_new, taskExecutionManager);
	}

	/**
	 * A text box of another screen, not bound to a section field: label, editable, maximum length
	 * and type ("A" text, "N" number).
	 */
	public TTTextBoxNew(String label, boolean editable, int maxLength, String type, Context context, TaskExecutionManager taskExecutionManager) {
		super(label, editable, type, maxLength, R.layout.tttextbox_new, taskExecutionManager);
	}

	public TTTextBoxNew(Parcel in) {
		super(in);
		answerText = in.readString();
	}

	private boolean isNumeric() {
		return "N".equalsIgnoreCase(field.getFieldType());
	}

	/** The size limit of the typed text: the field size, plus the decimals and their separator. */
	private int getMaxLength() {
		int maxLength = field.getFieldSize();
		if (isNumeric() && field.hasDecimalSize()) {
			maxLength += field.getDecimalSize() + 1;
		}
		return maxLength;
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		View view = super.createView(activity);
		editText = view.findViewById(R.id.editTextData);
		editText.removeTextChangedListener(this);

		if (getMaxLength() > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getMaxLength()) });
		}
		if (isNumeric()) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		}
		editText.setEnabled(isEditable());
		editText.setFocusable(isEditable());
		editText.setFocusableInTouchMode(isEditable());

		if (field.getId() > 0 && new SvptoiService(activity).mustShowValidateCpfOrCnpjButton(field)) {
			// The tenant's CPF / CNPJ fields: their validate button checks the document online.
			ImageButton validateButton = view.findViewById(R.id.viewImageButton);
			validateButton.setImageResource(android.R.drawable.ic_menu_search);
			validateButton.setVisibility(View.VISIBLE);
			validateButton.setOnClickListener(new ActionSvptoiValidateCpfCnpj(activity, this));
		}
		refreshContent();
		editText.addTextChangedListener(this);
		editText.setOnFocusChangeListener(this);

		if (requestFocus && isEditable()) {
			editText.requestFocus();
		}
		return view;
	}

	@Override
	public String getAnswer() {
		return validateAnswer(answerText);
	}

	/**
	 * A text longer than the field allows is refused with FIELD_EXCEEDED_SIZE; a number that is
	 * not one with 0.
	 */
	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		String newAnswer = answer == null ? "" : answer;
		if (getMaxLength() > 0 && newAnswer.length() > getMaxLength()) {
			throw new FieldManipulationException(FieldManipulationException.FIELD_EXCEEDED_SIZE);
		}
		if (isNumeric() && newAnswer.trim().length() > 0 && !isNumber(newAnswer.trim())) {
			throw new FieldManipulationException(0);
		}
		answerText = newAnswer;
		refreshContent();
	}

	/** For the text boxes of other screens: the answer without checks. */
	public void setAnswerWithoutSectionField(String answer) {
		answerText = answer == null ? "" : answer;
		refreshContent();
	}

	private boolean isNumber(String text) {
		try {
			Double.parseDouble(text.replace(',', '.'));
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public boolean hasValidContent() {
		String answer = getAnswer();
		if (answer.trim().length() == 0) {
			return true;
		}
		return (getMaxLength() <= 0 || answer.length() <= getMaxLength()) && (!isNumeric() || isNumber(answer.trim()));
	}

	@Override
	public String getAnswerExternalValue() {
		return getAnswer();
	}

	@Override
	public void refreshContent() {
		if (editText != null && !editText.getText().toString().equals(answerText)) {
			updatingText = true;
			editText.setText(answerText);
			editText.setSelection(editText.getText().length());
			updatingText = false;
		}
	}

	/** Leaving the field runs the value expressions that read it. */
	@Override
	public void onEditingEnded() {
		notifyValueChanged(true);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			onEditingEnded();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (updatingText) {
			return;
		}
		answerText = editable.toString();
		notifyValueChangedByUser();
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.TEXT_BASE_COMPONENT.getType());
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		dest.writeString(answerText);
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		super.copyPropertiesFromRestauredComponent(restauredComponent);
		answerText = ((TTTextBoxNew) restauredComponent).answerText;
		refreshContent();
	}
}
