/*
 * Holds the chosen moment in one Calendar that starts at the current instant with seconds and
 * milliseconds cleared. The two buttons show its date and short time, and each opens a platform
 * picker seeded from the Calendar. A picker's callback writes only its own fields back and then
 * calls refresh, so picking a date keeps the chosen time and the reverse. Callers read the result
 * through getSelectedDateTime.
 */
package com.cyvavik.umovandroid.component;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date and time chooser for layouts: a description, then a date button and a time button that
 * open the pickers. It starts at the current date and time.
 */
public class TTDateTimePicker extends LinearLayout implements View.OnClickListener {

	private final Calendar selected = Calendar.getInstance();
	private final TextView description;
	private final Button dateButton;
	private final Button timeButton;

	public TTDateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The time picker only sets hour and minute, so without this the returned Date would carry
		// the seconds and milliseconds of the moment the view was built.
		selected.set(Calendar.SECOND, 0);
		selected.set(Calendar.MILLISECOND, 0);
		description = new TextView(context);
		addView(description);
		LinearLayout buttons = new LinearLayout(context);
		dateButton = new Button(context);
		timeButton = new Button(context);
		buttons.addView(dateButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(timeButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(buttons);
		dateButton.setOnClickListener(this);
		timeButton.setOnClickListener(this);
		// refresh writes to both buttons, so it runs only after they exist; until then the buttons
		// have no text.
		refresh();
	}

	public void setDescription(String text) {
		description.setText(text);
	}

	public Date getSelectedDateTime() {
		return selected.getTime();
	}

	@Override
	public void onClick(View view) {
		if (view == dateButton) {
			new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker picker, int year, int month, int day) {
					// month is zero-based like Calendar.MONTH, so March arrives as 2 and passes
					// through unchanged; hour and minute stay as they were.
					selected.set(year, month, day);
					refresh();
				}
			}, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH)).show();
		} else if (view == timeButton) {
			new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker picker, int hour, int minute) {
					// HOUR_OF_DAY takes 0 to 23, which is what the picker reports in either 12- or
					// 24-hour display, so 3 PM arrives as 15.
					selected.set(Calendar.HOUR_OF_DAY, hour);
					selected.set(Calendar.MINUTE, minute);
					refresh();
				}
			}, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(getContext())).show();
		}
	}

	private void refresh() {
		// The date uses the default style and the time the SHORT style, both from java.text in the
		// default locale.
		dateButton.setText(DateFormat.getDateInstance().format(selected.getTime()));
		timeButton.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(selected.getTime()));
	}
}
