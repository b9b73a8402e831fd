package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.view.ActivityPrePhoto;
import com.cyvavik.umovandroid.view.ActivityPrePhotoNew;

/**
 * The activity takes photos before it is finalized: its photo screen is opened (the newer one
 * when the material interface toggle is on) and the screen it came from is closed.
 */
public class ActionPhotoFlow extends ActionBehavior {

	public ActionPhotoFlow(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		Class<? extends Activity> photoScreen = new FeatureToggleService(activity).getFeatureToggle().isEnableMaterialDesignInterface()
				? ActivityPrePhotoNew.class : ActivityPrePhoto.class;
		activity.startActivity(new Intent(activity, photoScreen));
		setActivityMustBeFinishedAfterAction(true);
	}
}
