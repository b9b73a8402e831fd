package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.view.View;

import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.Section;

/**
 * The search layout of the earlier material items screen (ActivityItemsMD, its search in the
 * menu): typed searches only, since that screen has no embedded code scanner; after a permission
 * is granted the field gets the focus back.
 */
public class ItemsAndTasksSearchManagerMD extends ItemsAndTasksSearchManager {

	public ItemsAndTasksSearchManagerMD(Activity activity, View searchLayout, int searchType, Section section) {
		super(activity, searchLayout, searchType, section);
	}

	@Override
	protected boolean offersAdditionalSearch(MobileParameters mobileParameters) {
		return false;
	}

	@Override
	public void executeAdditionalSearch() {
		if (searchValue != null) {
			searchValue.requestFocus();
		}
	}
}
