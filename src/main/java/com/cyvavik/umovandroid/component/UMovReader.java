package com.cyvavik.umovandroid.component;

import android.os.Parcel;
import android.widget.Toast;

import com.cyvavik.umobileutil.expressions.flow.ExpressionsFlow;
import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.expressions.ExpressionsControllerAndroid;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

/**
 * Barcode field ("B"): a text box whose value is read with the camera (the button beside the
 * caption, see InputMethodFactory) or typed. A value read is checked by the field's validation
 * expressions: a block gives the previous value back, a warning is shown and the value kept; an
 * accepted value moves the screen forward when the field asks for it.
 */
public class UMovReader extends TTTextBoxNew {

	public UMovReader(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, taskExecutionManager);
	}

	public UMovReader(Parcel in) {
		super(in);
	}

	/** A value read by the scanner (or an NFC tag) for this field. */
	public void putValueFromExternalSource(String value) throws FieldManipulationException {
		String oldValue = getAnswer();
		setAnswer(value);
		notifyValueChangedByUser();

		ExpressionsFlow expressionsFlow = ExpressionsControllerAndroid.getInstance(activity)
				.executeAfterReadBarCodeValidationExpressions(getSectionField().getId(), taskExecutionManager);
		if (expressionsFlow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK) {
			setAnswer(oldValue);
		}
		if (expressionsFlow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK
				|| expressionsFlow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_CONTINUE) {
			if (expressionsFlow.isShowMessageAsToast()) {
				Toast.makeText(activity, expressionsFlow.getMessage(), Toast.LENGTH_LONG).show();
			} else {
				MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, "", expressionsFlow.getMessage(), null, false, null);
			}
			if (expressionsFlow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK) {
				return;
			}
		}
		notifyValueChanged(true);
		if (getSectionField().isMustGoFowardOnFieldsScreenAfterToReceiveAnswer() && activity instanceof ActivityFields) {
			((ActivityFields) activity).goFowardAutomatically();
		}
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.READER_BASE_COMPONENT.getType());
	}
}
