/*
 * Keeps the device's settings in one stored row. getMobileParameters reads the first row, or
 * creates and stores a new one, and each setter reads that row, changes one value and writes the
 * whole row back through update.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.dao.MobileParametersDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.MobileParameters;

import java.util.Date;

/** The device's own settings (one MOBILEPARAMETERS row, made with the defaults on first use). */
public class MobileParametersService extends Service<MobileParameters> {

	public MobileParametersService(Context context) {
		super(new MobileParametersDAO(context));
	}

	/**
	 * Only the first row returned by retrieveAll is used; any further rows are ignored.
	 */
	public MobileParameters getMobileParameters() {
		MobileParameters mobileParameters = retrieveAll().getFirstElementFromQueryResult();
		if (mobileParameters == null) {
			mobileParameters = new MobileParameters();
			create(mobileParameters);
		}
		return mobileParameters;
	}

	/**
	 * Every setter in this class ends in this override, so all writes go through createOrUpdate
	 * instead of the base class's update.
	 */
	@Override
	public DataResult<MobileParameters> update(MobileParameters mobileParameters) {
		return createOrUpdate(mobileParameters);
	}

	public boolean isArrangeFieldsOrientationHorizontal() {
		return getMobileParameters().isArrangeFieldsOrientationHorizontal();
	}

	public DataResult<MobileParameters> setKeyboardType(int keyboardType) {
		// The row is read again for each call, so values changed elsewhere since the last read are
		// kept when this one is written back.
		MobileParameters mobileParameters = getMobileParameters();
		mobileParameters.setKeyboardType(keyboardType);
		return update(mobileParameters);
	}

	public DataResult<MobileParameters> setAdditionalSearchType(int additionalSearchType) {
		MobileParameters mobileParameters = getMobileParameters();
		mobileParameters.setAdditionalSearchType(additionalSearchType);
		return update(mobileParameters);
	}

	public DataResult<MobileParameters> setNextLoginNeedsToBeOnline(boolean nextLoginNeedsToBeOnline) {
		MobileParameters mobileParameters = getMobileParameters();
		mobileParameters.setNextLoginNeedsToBeOnline(nextLoginNeedsToBeOnline);
		return update(mobileParameters);
	}

	/**
	 * A sync started by the agent ended well now: the server has checked the agent, so the next
	 * login may be offline again.
	 */
	public DataResult<MobileParameters> registerForegroundSync() {
		MobileParameters mobileParameters = getMobileParameters();
		// The time of this call is stored as text in DateFormatter's internal date-and-time
		// format.
		mobileParameters.setLastForegroundSyncDateAndTime(new DateFormatter().convertDateAndTimeToInternalFormat(new Date()));
		mobileParameters.setNextLoginNeedsToBeOnline(false);
		return update(mobileParameters);
	}
}
