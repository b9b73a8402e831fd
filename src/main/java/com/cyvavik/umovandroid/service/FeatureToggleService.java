package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.dao.FeatureToggleDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;

/**
 * The feature toggles (one FEATURETOGGLE row), kept in memory for the application once read. The
 * no-argument form works on the application's context, for callers that have none yet (an
 * activity's constructor). The sync saves each toggle it receives by name (saveToggle).
 */
public class FeatureToggleService extends Service<FeatureToggle> {

	private static FeatureToggle featureToggle;
	private static Context cachedFor;

	public FeatureToggleService() {
		this(UMovApplication.getInstance());
	}

	public FeatureToggleService(Context context) {
		super(new FeatureToggleDAO(context));
	}

	/** The toggles; all off while the server has sent none. */
	public FeatureToggle getFeatureToggle() {
		synchronized (FeatureToggleService.class) {
			Context applicationContext = getApplicationContext();
			if (featureToggle == null || cachedFor != applicationContext) {
				FeatureToggle stored = retrieveAll().getFirstElementFromQueryResult();
				featureToggle = stored != null ? stored : new FeatureToggle();
				cachedFor = applicationContext;
			}
			return featureToggle;
		}
	}

	/** Sets and saves the toggle of that name; a name the app does not know fails. */
	public DataResult<FeatureToggle> saveToggle(String name, boolean enabled) {
		FeatureToggle toggles = getFeatureToggle();
		if (!toggles.setToggle(name, enabled)) {
			return new DataResult<FeatureToggle>(false, "Unknown feature toggle: " + name, null);
		}
		return createOrUpdate(toggles);
	}

	@Override
	public DataResult<FeatureToggle> create(FeatureToggle toggles) {
		return keep(super.createOrUpdate(toggles), toggles);
	}

	@Override
	public DataResult<FeatureToggle> update(FeatureToggle toggles) {
		return keep(super.createOrUpdate(toggles), toggles);
	}

	@Override
	public DataResult<FeatureToggle> createOrUpdate(FeatureToggle toggles) {
		return keep(super.createOrUpdate(toggles), toggles);
	}

	@Override
	public DataResult<FeatureToggle> deleteAll() {
		release();
		return super.deleteAll();
	}

	/** Forgets the memory copy; the next getFeatureToggle() reads the database again. */
	public static void release() {
		synchronized (FeatureToggleService.class) {
			featureToggle = null;
			cachedFor = null;
		}
	}

	private Context getApplicationContext() {
		Context applicationContext = getContext().getApplicationContext();
		return applicationContext != null ? applicationContext : getContext();
	}

	private DataResult<FeatureToggle> keep(DataResult<FeatureToggle> result, FeatureToggle toggles) {
		if (result.isOk()) {
			synchronized (FeatureToggleService.class) {
				featureToggle = toggles;
				cachedFor = getApplicationContext();
			}
		}
		return result;
	}
}
