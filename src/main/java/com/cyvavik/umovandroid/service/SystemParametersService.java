package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.settingsProperties.SettingsProperties;
import com.cyvavik.umovandroid.dao.SystemParametersDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;

/**
 * The agent's settings (one SYSTEMPARAMETERS row). getSystemParameters() answers with the row kept
 * in memory for the application, read once from the database; before the first sync there is no
 * row, and one is made from the app's settings file (server address, package size, time out,
 * compression, language). Saving through this service keeps the memory copy in step.
 */
public class SystemParametersService extends Service<SystemParameters> {

	private static SystemParameters systemParameters;
	private static Context cachedFor;

	public SystemParametersService(Context context) {
		super(new SystemParametersDAO(context));
	}

	public SystemParameters getSystemParameters() {
		synchronized (SystemParametersService.class) {
			Context applicationContext = getApplicationContext();
			if (systemParameters == null || cachedFor != applicationContext) {
				SystemParameters stored = retrieveAll().getFirstElementFromQueryResult();
				if (stored == null) {
					stored = createFromSettings();
					super.create(stored);
				}
				systemParameters = stored;
				cachedFor = applicationContext;
			}
			return systemParameters;
		}
	}

	@Override
	public DataResult<SystemParameters> create(SystemParameters parameters) {
		return keep(super.createOrUpdate(parameters), parameters);
	}

	@Override
	public DataResult<SystemParameters> update(SystemParameters parameters) {
		return keep(super.createOrUpdate(parameters), parameters);
	}

	@Override
	public DataResult<SystemParameters> createOrUpdate(SystemParameters parameters) {
		return keep(super.createOrUpdate(parameters), parameters);
	}

	@Override
	public DataResult<SystemParameters> deleteAll() {
		release();
		return super.deleteAll();
	}

	/** Forgets the memory copy; the next getSystemParameters() reads the database again. */
	public static void release() {
		synchronized (SystemParametersService.class) {
			systemParameters = null;
			cachedFor = null;
		}
	}

	/** Marks the item the agent left incomplete, so the sections and items lists can flag it. */
	public DataResult<SystemParameters> setPendingIncompletedItem(int sectionId, int itemId) {
		SystemParameters parameters = getSystemParameters();
		parameters.setPendingIncompletedSectionId(sectionId);
		parameters.setPendingIncompletedItemId(itemId);
		return update(parameters);
	}

	/** The agent finished (or answered) the pending incomplete item: nothing is pending any more. */
	public DataResult<SystemParameters> clearPendingIncompletedItem() {
		return setPendingIncompletedItem(0, 0);
	}

	/** Counts one more sync (the server is told the last sync's counter, UrlManager). */
	public DataResult<SystemParameters> incrementSyncCounter() {
		SystemParameters parameters = getSystemParameters();
		parameters.setSyncCounter(parameters.getSyncCounter() + 1);
		return update(parameters);
	}

	private SystemParameters createFromSettings() {
		SystemParameters parameters = new SystemParameters();
		SettingsProperties settings = new SettingsPropertiesService(getContext()).getSettingsProperties();
		if (settings.getIp() != null) {
			parameters.setUrl1(settings.getIp());
			parameters.setUrlServlet(settings.getIp());
		}
		if (settings.getPort() != null) {
			parameters.setPort1(settings.getPort());
			parameters.setServletPort(settings.getPort());
		}
		if (settings.getComplement() != null) {
			parameters.setComplement1(settings.getComplement());
			parameters.setServletComplement(settings.getComplement());
		}
		if (settings.getPackageSize() != null) {
			parameters.setSizePackageSync(settings.getPackageSize());
		}
		if (settings.getTimeOutEnable() != null) {
			parameters.setEnableTimeOutConnection(settings.getTimeOutEnable());
		}
		if (settings.getTimeOut() != null) {
			parameters.setTimeTimeOutConnection(settings.getTimeOut());
		}
		parameters.setDataCompressionEnable("S".equalsIgnoreCase(settings.getDataCompressionEnable())
				|| "true".equalsIgnoreCase(settings.getDataCompressionEnable()));
		if (settings.getDefaultLanguage() != null) {
			parameters.setLocale(settings.getDefaultLanguage());
		}
		return parameters;
	}

	private Context getApplicationContext() {
		Context applicationContext = getContext().getApplicationContext();
		return applicationContext != null ? applicationContext : getContext();
	}

	private DataResult<SystemParameters> keep(DataResult<SystemParameters> result, SystemParameters parameters) {
		if (result.isOk()) {
			synchronized (SystemParametersService.class) {
				systemParameters = parameters;
				cachedFor = getApplicationContext();
			}
		}
		return result;
	}
}
