/*
 * Edits one date, or a time for a subclass that asks for it, with a button that opens the
 * platform's date or time picker and a clear button. The value is kept as a Date. getAnswer turns
 * it into database text through SectionFieldValuesConverter and setAnswer parses that text back,
 * while the button and getAnswerExternalValue show the device's localized format. A pick or a
 * clear goes through setAnswerByUser, which alerts the pages manager and the expressions;
 * setAnswer and setAnswerWithoutSectionField only redraw.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umobileutil.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

import java.util.Calendar;
import java.util.Date;

/**
 * A date of another screen, not bound to a section field (the location's custom fields): the
 * label and a button with the date in the device's format; a tap picks another date, the clear
 * button removes it. The answer is the date in the database format (yyyy-MM-dd), "" without one.
 */
public class TTDateNew extends TTComponent {

	/**
	 * When both flags are set the date wins: pick opens only the date picker and the button shows
	 * only the date.
	 */
	private final boolean withDate;
	private final boolean withTime;
	private Date date;
	private Button button;

	public TTDateNew(String label, boolean editable, Context context, TaskExecutionManager taskExecutionManager) {
		this(label, editable, "D", true, false, R.layout.ttdate_new, taskExecutionManager);
	}

	/** The date field ("D") of a section. */
	public TTDateNew(com.cyvavik.umovandroid.model.Field field, TaskExecutionManager taskExecutionManager) {
		this(field, true, false, R.layout.ttdate_new, taskExecutionManager);
	}

	protected TTDateNew(com.cyvavik.umovandroid.model.Field field, boolean withDate, boolean withTime, int layout, TaskExecutionManager taskExecutionManager) {
		super(field, layout, taskExecutionManager);
		this.withDate = withDate;
		this.withTime = withTime;
	}

	protected TTDateNew(String label, boolean editable, String fieldType, boolean withDate, boolean withTime, int layout, TaskExecutionManager taskExecutionManager) {
		super(label, editable, fieldType, 0, layout, taskExecutionManager);
		this.withDate = withDate;
		this.withTime = withTime;
	}

	/** The value shown, without checks (null: none). */
	public void setAnswerWithoutSectionField(Date date) {
		this.date = date;
		refreshContent();
	}

	public Date getDate() {
		return date;
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		// The focus flag is not read; the button and clear view are looked up again because the
		// base may return a view inflated earlier.
		View view = super.createView(activity);
		button = view.findViewById(R.id.ttdatetime_button);
		button.setEnabled(isEditable());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick();
			}
		});
		View clear = view.findViewById(R.id.ttdatetime_clear);
		// Read-only fields hide the clear button and disable the date button, so the value cannot
		// change from the view.
		clear.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAnswerByUser(null);
			}
		});
		refreshContent();
		return view;
	}

	private void pick() {
		// Starts from the current date and time when there is no value, so an empty field opens
		// the picker on today.
		final Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		if (withDate) {
			new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
					// The picker's month is zero-based like Calendar's, so month 2 is March and
					// passes straight through; hour and minute stay as they were.
					calendar.set(year, month, dayOfMonth);
					setAnswerByUser(calendar.getTime());
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		} else if (withTime) {
			new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
					// Only hour and minute change; the day and the seconds of the earlier value,
					// or of now, are kept.
					calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
					calendar.set(Calendar.MINUTE, minute);
					setAnswerByUser(calendar.getTime());
				}
			}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity)).show();
		}
	}

	/** A date the user picked or cleared: a section field's page and expressions follow it. */
	private void setAnswerByUser(Date date) {
		setAnswerWithoutSectionField(date);
		// Skipped when the component has no field; otherwise the page is re-evaluated and the
		// expressions that read this field run.
		if (getSectionField() != null) {
			notifyValueChangedByUser();
			notifyValueChanged(true);
		}
	}

	@Override
	public void refreshContent() {
		if (button == null) {
			return;
		}
		if (date == null) {
			button.setText(R.string.ttdatetime_empty);
		} else if (withDate) {
			button.setText(new DateFormatter().convertDateToStringLocalizedFormat(date));
		} else {
			button.setText(new DateFormatter().convertTimeToStringLocalizedFormat(date));
		}
	}

	@Override
	public String getAnswer() {
		// Database text shaped by the flags, so a date-only value becomes yyyy-MM-dd; no value
		// reads as "", never null.
		return date == null ? "" : new SectionFieldValuesConverter().convertDateToFormatedText(date, withDate, withTime);
	}

	/** Takes a value in the database format ("" or null: none). */
	@Override
	public void setAnswer(String answer) {
		// Blank or null text clears the value; the base setAnswer(Object) also hands a String on
		// to this form.
		setAnswerWithoutSectionField(answer == null || answer.trim().length() == 0 ? null
				: new SectionFieldValuesConverter().convertFormatedTextToDate(answer, withDate, withTime));
	}

	@Override
	public String getAnswerExternalValue() {
		if (date == null) {
			return "";
		}
		// Unlike getAnswer, this is the device's localized form, the same text the button shows.
		return withDate ? new DateFormatter().convertDateToStringLocalizedFormat(date) : new DateFormatter().convertTimeToStringLocalizedFormat(date);
	}
}
