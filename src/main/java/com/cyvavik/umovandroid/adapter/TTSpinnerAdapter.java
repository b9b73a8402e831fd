package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The app's spinner adapter: one text per option, in the given order (callers map the selected
 * position back to their own list). When firstItemIsPrompt is set, the first text is a prompt
 * ("Select...") shown in gray that can not be picked from the drop-down; when
 * singleLineOptions is set, long texts are cut to one line instead of wrapping.
 */
public class TTSpinnerAdapter extends ArrayAdapter<String> {

	private final boolean firstItemIsPrompt;
	private final boolean singleLineOptions;

	public TTSpinnerAdapter(Context context, int resource, List<String> items, boolean firstItemIsPrompt) {
		this(context, resource, items, firstItemIsPrompt, false);
	}

	public TTSpinnerAdapter(Context context, int resource, List<String> items, boolean firstItemIsPrompt, boolean singleLineOptions) {
		super(context, resource, items);
		this.firstItemIsPrompt = firstItemIsPrompt;
		this.singleLineOptions = singleLineOptions;
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public boolean isEnabled(int position) {
		return !(firstItemIsPrompt && position == 0);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return !firstItemIsPrompt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return style(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return style(super.getDropDownView(position, convertView, parent), position);
	}

	private View style(View view, int position) {
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setSingleLine(singleLineOptions);
			if (firstItemIsPrompt && position == 0) {
				textView.setTextColor(Color.GRAY);
			} else {
				textView.setTextColor(Color.BLACK);
			}
		}
		return view;
	}
}
