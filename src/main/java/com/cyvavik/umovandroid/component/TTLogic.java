package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * A yes/no choice of another screen (the location form's "create a task for it"): a check box
 * with the label. The answer is "true" or "false".
 */
public class TTLogic extends TTComponent {

	private boolean checked;
	private CheckBox checkBox;

	public TTLogic(String label, TaskExecutionManager taskExecutionManager) {
		super(label, true, "B", 5, R.layout.ttlogic, taskExecutionManager);
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		View view = super.createView(activity);
		checkBox = view.findViewById(R.id.ttlogic_checkbox);
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setText(field.getDescription());
		checkBox.setEnabled(isEditable());
		refreshContent();
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checked = isChecked;
			}
		});
		return view;
	}

	@Override
	public void refreshContent() {
		if (checkBox != null && checkBox.isChecked() != checked) {
			checkBox.setChecked(checked);
		}
	}

	@Override
	public String getAnswer() {
		return String.valueOf(checked);
	}

	/** "true" (any case) checks the box; anything else clears it. */
	@Override
	public void setAnswer(String answer) {
		checked = "true".equalsIgnoreCase(answer == null ? "" : answer.trim());
		refreshContent();
	}
}
