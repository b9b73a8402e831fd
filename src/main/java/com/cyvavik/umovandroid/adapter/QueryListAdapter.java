package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.Arrays;

/** The queries menu of the newer screen: the analytical query (row 0), then the custom fields (row 1). */
public class QueryListAdapter extends SimpleListAdapterNew<String> {

	public QueryListAdapter(Activity activity) {
		super(activity, Arrays.asList(LanguageService.getValue(activity, "queries.analiticalQuery"),
				LanguageService.getValue(activity, "queries.customFields")));
	}

	@Override
	protected int getIconResource(String query) {
		return R.drawable.list_query_item;
	}
}
