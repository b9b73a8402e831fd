/*
 * Shows a list of strings, one per row, with the platform's simple one-line layout. A null list is
 * treated as empty, and each row's id is its position.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The values of a custom field, one per row (ActivityCustomFieldDetailNew).
 */
public class CustomFieldValuesAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<String> values;

	public CustomFieldValuesAdapter(Activity activity, List<String> values) {
		this.activity = activity;
		this.values = values;
	}

	@Override
	public int getCount() {
		return values == null ? 0 : values.size();
	}

	@Override
	public String getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; only its text1 view is rewritten with the value
			// at this position.
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position));
		return convertView;
	}
}
