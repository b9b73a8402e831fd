/*
 * Keeps the chosen options as a list of SimpleModel objects taken from a ListDataSource, which is
 * built either from the field's list data or from parallel description and code lists. getAnswer
 * and getAnswerExternalValue build their strings from that list by joining codes or descriptions
 * with ";". setAnswer and the Parcel constructor go the other way through selectCodes, which finds
 * each code's option by identifier. The dialog and the clear button both replace the list and then
 * go through onSelectionChanged, which redraws and sends both change notifications. Only the code
 * string is written to the Parcel, so a restored component looks its options up again in its data
 * source.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.adapter.TTMultipleListAdapter;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;

/**
 * List field with several choices (list type other than "U"): a tap opens the options with check
 * boxes. The answer is the chosen options' codes separated by ";", the external value their
 * descriptions.
 */
public class TTMultipleList extends TTComponent implements View.OnClickListener {

	private static final String SEPARATOR = ";";

	private final ListDataSource dataSource;
	/**
	 * Order follows the options' order after the dialog, or the code order given to setAnswer;
	 * "A;A" there yields the same option twice.
	 */
	private final List<SimpleModel> selected = new ArrayList<SimpleModel>();
	private TextView answerView;
	private ImageButton clearButton;

	public TTMultipleList(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.ttuniquelist_new, taskExecutionManager);
		dataSource = new ListDataSourceFactory(context, taskExecutionManager).createDataSource(field.getListData(), field.getId());
	}

	/** A list of another screen: each option shows descriptions[i] and carries codes[i] (also as its alternative id). */
	public TTMultipleList(String label, Context context, List<String> descriptions, List<String> codes, TaskExecutionManager taskExecutionManager) {
		super(label, true, "L", 0, R.layout.ttuniquelist_new, taskExecutionManager);
		List<SimpleModel> options = new ArrayList<SimpleModel>(descriptions.size());
		for (int i = 0; i < descriptions.size(); i++) {
			// Each code acts as both internal value and alternative id, and codes needs at least
			// as many entries as descriptions or get(i) throws.
			options.add(new SimpleModel(codes.get(i), descriptions.get(i), codes.get(i)));
		}
		dataSource = new ListDataSourceFactory(context, taskExecutionManager).createDataSource(options);
	}

	public TTMultipleList(Parcel in) {
		super(in);
		// The data source has to exist before selectCodes, which resolves the saved codes against
		// it.
		dataSource = new ListDataSourceFactory(context, taskExecutionManager).createDataSource(field.getListData(), field.getId());
		// The string is the one written by doBackupComponentProperties. If any code is not found,
		// selectCodes returns false and the selection stays empty.
		selectCodes(in.readString());
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		View view = super.createView(activity);
		answerView = view.findViewById(R.id.ttuniquelist_answer);
		clearButton = view.findViewById(R.id.ttuniquelist_clear);
		answerView.setOnClickListener(this);
		// A read-only field cannot open the dialog; onClick checks isEditable again.
		answerView.setEnabled(isEditable());
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clear button drops every choice at once and then notifies, the same way the
				// dialog's OK does.
				selected.clear();
				onSelectionChanged();
			}
		});
		refreshContent();
		return view;
	}

	@Override
	public boolean hasListValues() {
		return true;
	}

	/** Opens the options with check boxes; OK keeps the checked ones, in the options' order. */
	@Override
	public void onClick(View view) {
		// activity stays null until createView has run, and a read-only field never opens the
		// dialog.
		if (!isEditable() || activity == null) {
			return;
		}
		final List<SimpleModel> options = dataSource.getBufferedData().getElements();
		final TTMultipleListAdapter adapter = new TTMultipleListAdapter(new ArrayList<Object>(options), activity);
		// The adapter starts with the current choices checked.
		adapter.setOptionsAlreadySelectedFromField(new ArrayList<Object>(selected));
		ListView listView = new ListView(activity);
		listView.setAdapter(adapter);
		new AlertDialog.Builder(activity)
				.setTitle(field.getDescription())
				.setView(listView)
				.setNegativeButton(LanguageService.getValue(activity, "general.cancel"), null)
				.setPositiveButton(LanguageService.getValue(activity, "general.ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rows never shown keep their state: the adapter only records the rows it bound.
						List<Object> checked = adapter.getSelectedOptionsFromDialog();
						List<Object> unchecked = adapter.getDeselectedOptionsFromDialog();
						List<SimpleModel> before = new ArrayList<SimpleModel>(selected);
						selected.clear();
						for (SimpleModel option : options) {
							// With {A, C} chosen, the dialog binds rows A and B, and the user
							// unchecks A and checks B. Then checked is {B} and unchecked is {A},
							// so the result is {B, C}. C was never shown, so it is kept, and the
							// result follows the options' order.
							if (checked.contains(option) || (before.contains(option) && !unchecked.contains(option))) {
								selected.add(option);
							}
						}
						onSelectionChanged();
					}
				})
				.show();
	}

	private void onSelectionChanged() {
		refreshContent();
		notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	/** The chosen options (code as internal value and alternative id, description). */
	public List<SimpleModel> getAnswerListValue() {
		// A copy is returned, so changes by the caller do not alter the selection.
		return new ArrayList<SimpleModel>(selected);
	}

	@Override
	public String getAnswer() {
		StringBuilder codes = new StringBuilder();
		for (SimpleModel option : selected) {
			// Choices with codes 1 and 3 give "1;3", and no choice gives "".
			codes.append(codes.length() == 0 ? "" : SEPARATOR).append(option.getInternalValue());
		}
		return codes.toString();
	}

	@Override
	public String getAnswerExternalValue() {
		StringBuilder descriptions = new StringBuilder();
		for (SimpleModel option : selected) {
			descriptions.append(descriptions.length() == 0 ? "" : SEPARATOR).append(option.getDescription());
		}
		return descriptions.toString();
	}

	/** The codes separated by ";"; a code that is no option is refused with error 0. */
	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		// selectCodes changes the selection only when every code resolves, so a refused answer
		// leaves the previous choices intact.
		if (!selectCodes(answer)) {
			throw new FieldManipulationException(0);
		}
		refreshContent();
	}

	private boolean selectCodes(String answer) {
		List<SimpleModel> options = dataSource.getBufferedData().getElements();
		List<SimpleModel> chosen = new ArrayList<SimpleModel>();
		// A null answer becomes an empty selection. Pieces are trimmed and empty ones skipped, so
		// " 1;;3 " selects the options 1 and 3.
		for (String code : answer == null ? new String[0] : answer.split(SEPARATOR)) {
			if (code.trim().length() == 0) {
				continue;
			}
			// The identifier index is used directly on the elements list, so both lists must come
			// from the same buffered data in the same order.
			int index = dataSource.getBufferedData().toListableObject().indexOfIdentifier(code.trim());
			if (index < 0) {
				return false;
			}
			chosen.add(options.get(index));
		}
		// The selection is replaced only after all codes have resolved; an early return above
		// leaves it untouched.
		selected.clear();
		selected.addAll(chosen);
		return true;
	}

	@Override
	public void refreshContent() {
		if (answerView != null) {
			// Each chosen description gets its own line in the answer view.
			answerView.setText(getAnswerExternalValue().replace(SEPARATOR, "\n"));
			answerView.setHint(R.string.fields_select_an_option);
		}
		if (clearButton != null) {
			// The clear button shows only when something is chosen and the field can be changed.
			clearButton.setVisibility(isEditable() && !selected.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.MULTIPLE_LIST_BASE_COMPONENT.getType());
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		// Only the codes are stored; the descriptions come back from the data source when the
		// Parcel is read.
		dest.writeString(getAnswer());
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		super.copyPropertiesFromRestauredComponent(restauredComponent);
		selected.clear();
		// This takes over the restored component's option objects themselves rather than resolving
		// the codes again.
		selected.addAll(((TTMultipleList) restauredComponent).selected);
		refreshContent();
	}
}
