package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Guide;

import java.util.List;

/** The guides of the newer guides screen: description, then date and number of tasks. */
public class GuideListAdapterNew extends SimpleListAdapterNew<Guide> {

	public GuideListAdapterNew(Activity activity, List<Guide> guides) {
		super(activity, guides);
	}

	@Override
	protected int getIconResource(Guide guide) {
		return R.drawable.list_task;
	}

	@Override
	protected String getDetail(Guide guide) {
		return new DateFormatter().convertDateAndTimeValueToViewFormat(guide.getDate()) + " (" + guide.getTasksCount() + ")";
	}
}
