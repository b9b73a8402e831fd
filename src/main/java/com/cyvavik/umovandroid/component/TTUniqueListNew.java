/*
 * Shows a single-choice list answer as a tappable text, with a clear button beside it. It keeps
 * two values in step, the option's internal value and its description: setAnswer looks the code up
 * in the data source's buffered options to find the description, the dialog sets both from the
 * picked row, and clearing empties both. refreshContent draws them and checks each view for null,
 * so it can be called before createView. The parcel constructor reads the values in the order
 * doBackupComponentProperties writes them.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.listdatasource.ListableObject;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.List;

/**
 * List field with one choice ("L" of list type "U"): the chosen option's description is shown, a
 * tap opens the options, the clear button removes the choice. The answer is the option's internal
 * value (its code), the external value its description.
 */
public class TTUniqueListNew extends TTComponent implements View.OnClickListener {

	/**
	 * Both values empty means no choice; the clear button is shown only while internalValue is not
	 * empty.
	 */
	private String internalValue = "";
	private String externalValue = "";
	private ListDataSource dataSource;
	/**
	 * Hides the clear button even on an editable list with a choice; it is stored in the parcel as
	 * 1 or 0.
	 */
	private boolean doNotShowClearButton;
	private boolean descriptionGravityCenter;
	private TextView answerView;
	private ImageButton clearButton;

	public TTUniqueListNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.ttuniquelist_new, taskExecutionManager);
		// Both setAnswer and the dialog read the options from this data source through
		// getBufferedData.
		dataSource = new ListDataSourceFactory(context, taskExecutionManager).createDataSource(field.getListData(), field.getId());
	}

	/**
	 * A list of another screen, not bound to a section field: label, its options, editable, and
	 * whether the descriptions are centred.
	 */
	public TTUniqueListNew(String label, Context context, List<SimpleModel> options, TaskExecutionManager taskExecutionManager, boolean editable, boolean descriptionGravityCenter) {
		super(label, editable, "L", 0, R.layout.ttuniquelist_new, taskExecutionManager);
		this.dataSource = new ListDataSourceFactory(context, taskExecutionManager).createDataSource(options);
		this.descriptionGravityCenter = descriptionGravityCenter;
	}

	public TTUniqueListNew(Parcel in) {
		super(in);
		// The order must match doBackupComponentProperties: internal value, description, then the
		// clear flag as an int.
		internalValue = in.readString();
		externalValue = in.readString();
		doNotShowClearButton = in.readInt() == 1;
		dataSource = new ListDataSourceFactory(context, taskExecutionManager).createDataSource(field.getListData(), field.getId());
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		View view = super.createView(activity);
		answerView = view.findViewById(R.id.ttuniquelist_answer);
		clearButton = view.findViewById(R.id.ttuniquelist_clear);
		answerView.setOnClickListener(this);
		answerView.setEnabled(isEditable());
		if (descriptionGravityCenter) {
			answerView.setGravity(Gravity.CENTER);
		}
		// A blank answer takes the branch of setAnswer that does no lookup, so clearing does not
		// throw; afterwards the change is reported as the user's and the dependent expressions
		// run.
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					setAnswer("");
					notifyValueChangedByUser();
					notifyValueChanged(true);
				} catch (FieldManipulationException e) {
					e.printStackTrace();
				}
			}
		});
		// Run last, so the views show any value set before they existed.
		refreshContent();
		return view;
	}

	@Override
	public boolean hasListValues() {
		return true;
	}

	public void setDoNotShowClearButton(boolean doNotShowClearButton) {
		this.doNotShowClearButton = doNotShowClearButton;
		refreshContent();
	}

	/** Opens the options; the chosen one becomes the answer. */
	@Override
	public void onClick(View view) {
		// A read-only list ignores taps, and without an activity no dialog can be built.
		if (!isEditable() || activity == null) {
			return;
		}
		final ListableObject options = dataSource.getBufferedData().toListableObject();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, options.getListDescriptions());
		new AlertDialog.Builder(activity)
				.setTitle(field.getDescription())
				.setSingleChoiceItems(adapter, options.indexOfIdentifier(internalValue), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row index refers to the same options object whose descriptions fill
						// the adapter, so the row and the option match.
						SimpleModel option = options.get(which);
						internalValue = option.getInternalValue();
						externalValue = option.getDescription();
						refreshContent();
						notifyValueChangedByUser();
						notifyValueChanged(true);
						dialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public String getAnswer() {
		return validateAnswer(internalValue);
	}

	@Override
	public String getAnswerExternalValue() {
		return validateAnswer(externalValue);
	}

	/**
	 * The answer is an option's internal value; a value that is no option (and is not blank) is
	 * refused with error 0 and the answer stays as it was.
	 */
	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		// A null or empty answer clears the choice without consulting the options.
		if (answer == null || answer.length() == 0) {
			internalValue = "";
			externalValue = "";
		} else {
			ListableObject options = dataSource.getBufferedData().toListableObject();
			int index = options.indexOfIdentifier(answer);
			// The exception is thrown before either value is changed, so the previous choice
			// survives.
			if (index < 0) {
				throw new FieldManipulationException(0);
			}
			internalValue = answer;
			externalValue = options.get(index).getDescription();
		}
		refreshContent();
	}

	/**
	 * For the lists of other screens: selects the option at that position, shown with that label.
	 */
	public void setAnswerWithoutSectionField(int index, String label) {
		List<SimpleModel> elements = dataSource.getBufferedData().getElements();
		// With three options, index 2 takes the third option's code, while index 5 or -1 falls
		// outside and stores "5" or "-1" as the internal value. The label is used as given, not
		// the option's description.
		internalValue = index >= 0 && index < elements.size() ? elements.get(index).getInternalValue() : String.valueOf(index);
		externalValue = label == null ? "" : label;
		refreshContent();
	}

	@Override
	public void refreshContent() {
		if (answerView != null) {
			answerView.setText(externalValue);
			// The hint shows while the description is empty.
			answerView.setHint(R.string.fields_select_an_option);
		}
		if (clearButton != null) {
			// For example, an editable list with code "7" shows the button, but a blank code or a
			// read-only list hides it.
			clearButton.setVisibility(!doNotShowClearButton && isEditable() && internalValue.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.UNIQUE_LIST_BASE_COMPONENT.getType());
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		// Read back in this same order by the parcel constructor.
		dest.writeString(internalValue);
		dest.writeString(externalValue);
		dest.writeInt(doNotShowClearButton ? 1 : 0);
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		super.copyPropertiesFromRestauredComponent(restauredComponent);
		// The restored component must be a TTUniqueListNew, or the cast fails.
		TTUniqueListNew restauredList = (TTUniqueListNew) restauredComponent;
		internalValue = restauredList.internalValue;
		externalValue = restauredList.externalValue;
		doNotShowClearButton = restauredList.doNotShowClearButton;
		refreshContent();
	}
}
