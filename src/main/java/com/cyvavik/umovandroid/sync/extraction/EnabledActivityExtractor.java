package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.service.EnabledActivityService;

import java.util.List;

/**
 * The activities the agent may ask for in a new task or query (entity 13, part of the structure):
 * id|description|alternativeId|sequence.
 */
public class EnabledActivityExtractor extends ServiceEntityExtractor<EnabledActivity> {

	public EnabledActivityExtractor(Context context) {
		super(new EnabledActivityService(context), "id", true);
	}

	@Override
	protected EnabledActivity read(List<String> record) {
		EnabledActivity enabledActivity = new EnabledActivity();
		enabledActivity.setId(integer(record, 0));
		enabledActivity.setDescription(text(record, 1));
		enabledActivity.setAlternativeId(text(record, 2));
		enabledActivity.setSequence(integer(record, 3));
		return enabledActivity;
	}

	@Override
	protected int getId(EnabledActivity enabledActivity) {
		return enabledActivity.getId();
	}
}
