/*
 * Shows enabled activities as a checkbox list, keeping each row's checked state in a
 * position-indexed array so it survives row rebuilding. Touch changes arrive through each
 * checkbox's listener. Without a touch screen the checkboxes are unfocusable. This adapter, set as
 * a ListView's key listener, then toggles the selected row on Enter or the center key. Callers
 * read the result through isChecked.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.util.PhoneParameters;

import java.util.List;

public class NewTaskActivitiesAdapter extends BaseAdapter implements View.OnKeyListener {
	private Activity activity;
	private List<EnabledActivity> activities;
	/**
	 * One flag per activity, sized at construction, so the activities list must not change size
	 * afterwards.
	 */
	private boolean[] checks;

	public NewTaskActivitiesAdapter(Activity activity, List<EnabledActivity> activities) {
		this.activity = activity;
		this.activities = activities;
		checks = new boolean[activities.size()];
	}

	public int getCount() {
		return activities.size();
	}

	public Object getItem(int position) {
		return activities.get(position);
	}

	public long getItemId(int position) {
		return activities.get(position).getId();
	}

	public boolean isChecked(int position) {
		return checks[position];
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		EnabledActivity activityTask = activities.get(position);
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.new_task_activities_list_item, null);
		CheckBox checkBox = (CheckBox) layout.findViewById(R.id.newTaskActivitiesListItem_activity);
		// The checkbox id is set to the activity id so onKey can find the on-screen checkbox for a
		// position.
		checkBox.setId(activityTask.getId());
		checkBox.setText(activityTask.getDescription());
		checkBox.setChecked(checks[position]);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checks[position] = isChecked;
			}
		});
		// Unfocusable checkboxes leave focus on the list rows, so key presses reach onKey instead
		// of the checkbox.
		if (!PhoneParameters.getInstance().hasTouchScreen()) {
			checkBox.setFocusable(false);
			checkBox.setFocusableInTouchMode(false);
		}
		return layout;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean keyHandle = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
			ListView list = (ListView) v;
			int position = list.getSelectedItemPosition();
			// The array is flipped first; setChecked then fires the listener, which stores the
			// same value again.
			checks[position] = !checks[position];
			CheckBox c = getCheckBox(list, activities.get(position).getId());
			c.setChecked(checks[position]);
			keyHandle = true;
		}
		return keyHandle;
	}

	private CheckBox getCheckBox(ListView v, int id) {
		CheckBox c = null;
		for (int i = 0; i < v.getChildCount(); i++) {
			LinearLayout l = (LinearLayout) v.getChildAt(i);
			c = (CheckBox) l.getChildAt(0);
			if (c.getId() == id)
				break;
		}
		return c;
	}
}
