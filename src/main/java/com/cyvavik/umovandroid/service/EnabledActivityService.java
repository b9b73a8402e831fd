package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.EnabledActivityDAO;
import com.cyvavik.umovandroid.model.EnabledActivity;

/** The activities the agent may ask for in the tasks created on the device (ENABLEDACTIVITY). */
public class EnabledActivityService extends Service<EnabledActivity> {

	public EnabledActivityService(Context context) {
		super(new EnabledActivityDAO(context));
	}
}
