/*
 * Lists stored photos with a photo icon, always showing the row button; each label joins the
 * localized pictures text with the photo number, e.g. "<pictures> - 3" for photo 3.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.List;

public class PhotoHistoricalListAdapter extends GenericListAdapter<PhotoHistorical> {

	public PhotoHistoricalListAdapter(Activity activity, List<PhotoHistorical> photoHistoricalsRouteListItems) {
		super(activity, photoHistoricalsRouteListItems);
	}

	@Override
	protected String getIconImageName(PhotoHistorical object) {
		return "photo";
	}

	@Override
	protected boolean showButton(PhotoHistorical object) {
		return true;
	}

	@Override
	protected String getLabel(PhotoHistorical object) {
		return LanguageService.getValue(activity, "general.pictures") + " - " + object.getPhotoNumber();
	}
}
