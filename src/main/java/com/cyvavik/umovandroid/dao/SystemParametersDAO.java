/*
 * Maps the SystemParameters model to and from the SYSTEMPARAMETERS table. The model is a wide
 * record of server addresses and sync, photo, logo, geolocation and task-display settings.
 * setContentValuesToCreateOrUpdate and readFromCursor mirror each other: each column the first
 * writes is read back by name in the second, booleans travel as 1 or 0, the two logos as byte
 * arrays, and everything else is read as text or int. Stored rows are identified by id alone
 * through getDefaultCriteriaToCompare. A new setting needs a matching line in both methods and a
 * table column of the same name.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;

/**
 * SYSTEMPARAMETERS: the one row of the agent settings (id 1).
 */
public class SystemParametersDAO extends DAO<SystemParameters> {

	public SystemParametersDAO(Context context) {
		super("SYSTEMPARAMETERS", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(SystemParameters systemParameters, ContentValues values) {
		// The id is written even when it is 0, so saving an object always targets the id it
		// carries instead of letting the database pick one.
		values.put("id", systemParameters.getId());
		// currentUrlIndex is stored beside three address sets, each made of a url, a port and a
		// complement. The sets are written and read field by field, so adding a fourth set means
		// new lines in both methods.
		values.put("currentUrlIndex", systemParameters.getCurrentUrlIndex());
		values.put("url1", systemParameters.getUrl1());
		// Ports are read back with getInt, while url and complement columns are read with
		// getString.
		values.put("port1", systemParameters.getPort1());
		values.put("complement1", systemParameters.getComplement1());
		values.put("url2", systemParameters.getUrl2());
		values.put("port2", systemParameters.getPort2());
		values.put("complement2", systemParameters.getComplement2());
		values.put("url3", systemParameters.getUrl3());
		values.put("port3", systemParameters.getPort3());
		values.put("complement3", systemParameters.getComplement3());
		values.put("verbas", systemParameters.getVerbas());
		values.put("sizePackageSync", systemParameters.getSizePackageSync());
		// syncCounter is only copied here; nothing in this DAO increments it.
		values.put("syncCounter", systemParameters.getSyncCounter());
		// Boolean getters go into ContentValues as Boolean, which SQLite keeps as the integer 1 or
		// 0; readFromCursor restores them with a comparison to 1.
		values.put("dataCompressionEnable", systemParameters.isDataCompressionEnable());
		values.put("enableTimeOutConnection", systemParameters.isEnableTimeOutConnection());
		values.put("timeTimeOutConnection", systemParameters.getTimeTimeOutConnection());
		values.put("urlServlet", systemParameters.getUrlServlet());
		values.put("servletPort", systemParameters.getServletPort());
		values.put("servletComplement", systemParameters.getServletComplement());
		values.put("photoSyncInBackground", systemParameters.isPhotoSyncInBackground());
		// photoPartMaxSize and photoMaxSize are read back as plain ints, and no relation between
		// the two is enforced here.
		values.put("photoPartMaxSize", systemParameters.getPhotoPartMaxSize());
		values.put("photoMaxSize", systemParameters.getPhotoMaxSize());
		values.put("imageSize", systemParameters.getImageSize());
		values.put("urlLogo1", systemParameters.getUrlLogo1());
		values.put("urlLogo2", systemParameters.getUrlLogo2());
		values.put("mustDownloadLogo1", systemParameters.mustDownloadLogo1());
		values.put("mustDownloadLogo2", systemParameters.mustDownloadLogo2());
		// The logos are byte arrays stored as BLOB values and read back with getBlob, so the image
		// bytes live in this row itself, next to urlLogo1 and urlLogo2.
		values.put("logo1", systemParameters.getLogo1());
		values.put("logo2", systemParameters.getLogo2());
		values.put("newVersionUrl", systemParameters.getNewVersionUrl());
		values.put("mandatoryUpdateVersion", systemParameters.isMandatoryUpdateVersion());
		values.put("automaticSyncPeriod", systemParameters.getAutomaticSyncPeriod());
		values.put("changePassword", systemParameters.isChangePassword());
		values.put("locale", systemParameters.getLocale());
		values.put("applicationDescription", systemParameters.getApplicationDescription());
		values.put("defaultItemId", systemParameters.getDefaultItemId());
		values.put("itemIncompletedFill", systemParameters.getItemIncompletedFill());
		values.put("sectionIncompletedFill", systemParameters.getSectionIncompletedFill());
		// The pending section and item ids are plain ints copied as stored; this DAO does not
		// check them against the SECTION table or any other.
		values.put("pendingIncompletedSectionId", systemParameters.getPendingIncompletedSectionId());
		values.put("pendingIncompletedItemId", systemParameters.getPendingIncompletedItemId());
		values.put("limitListItems", systemParameters.getLimitListItems());
		values.put("typeViewListItems", systemParameters.getTypeViewListItems());
		values.put("alternativeIdLocationOnlineQuery", systemParameters.getAlternativeIdLocationOnlineQuery());
		values.put("showFilterPeopleAnaliticalQuery", systemParameters.isShowFilterPeopleAnaliticalQuery());
		// The geolocation limits carry their unit in the column name: seconds for the capture
		// timeout, meters for the precision and minutes for the request interval. They are read
		// back as ints with no conversion.
		values.put("geoCoordinatesCaptureTimeOutInSeconds", systemParameters.getGeoCoordinatesCaptureTimeOutInSeconds());
		values.put("geoCoordinatesPrecisionInMeters", systemParameters.getGeoCoordinatesPrecisionInMeters());
		values.put("mustRetryGetGeoCoordinatesWithAnotherProvider", systemParameters.isMustRetryGetGeoCoordinatesWithAnotherProvider());
		values.put("enableMapViewOnGeoCoordinateSectionField", systemParameters.isEnableMapViewOnGeoCoordinateSectionField());
		values.put("enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps", systemParameters.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps());
		values.put("geoPositionRequestTimeInMinutes", systemParameters.getGeoPositionRequestTimeInMinutes());
		values.put("getGeoCoordinatesOnExecutionFromGooglePlayServices", systemParameters.isGetGeoCoordinatesOnExecutionFromGooglePlayServices());
		// The getter is mustRequestGeoPositionWhenActivityTaskStarts while the column drops the
		// must prefix, so renaming the getter needs no schema change but renaming the string does.
		values.put("requestGeoPositionWhenActivityTaskStarts", systemParameters.mustRequestGeoPositionWhenActivityTaskStarts());
		values.put("groupingActivityTaskByActivityType", systemParameters.isGroupingActivityTaskByActivityType());
		values.put("groupsTasksByActivityType", systemParameters.isGroupsTasksByActivityType());
		values.put("showCounterGroupedTasks", systemParameters.isShowCounterGroupedTasks());
		values.put("showEndDateInCreateTask", systemParameters.isShowEndDateInCreateTask());
		values.put("showFirstTaskOnlyData", systemParameters.isShowFirstTaskOnlyData());
		values.put("showQueriesButton", systemParameters.isShowQueriesButton());
		// Here too the getters mustShowRoutesButton, canCreateLocation and canEditLocation differ
		// from their column names, and readFromCursor pairs each column with a setter named after
		// the column.
		values.put("showRoutesButton", systemParameters.mustShowRoutesButton());
		values.put("createLocation", systemParameters.canCreateLocation());
		values.put("editLocation", systemParameters.canEditLocation());
		values.put("radiusKmForRouting", systemParameters.getRadiusKmForRouting());
		values.put("taskExhibitionTypeCode", systemParameters.getTaskExhibitionTypeCode());
		values.put("viewTaskTypeLRCode", systemParameters.getViewTaskTypeLRCode());
		values.put("activityTaskViewTypeCode", systemParameters.getActivityTaskViewTypeCode());
		// The four task exhibition fields are text kept in the fixed columns 1 to 4 and read back
		// in the same order.
		values.put("taskExhibitionField1", systemParameters.getTaskExhibitionField1());
		values.put("taskExhibitionField2", systemParameters.getTaskExhibitionField2());
		values.put("taskExhibitionField3", systemParameters.getTaskExhibitionField3());
		values.put("taskExhibitionField4", systemParameters.getTaskExhibitionField4());
		values.put("urlItemImageDefault", systemParameters.getUrlItemImageDefault());
		values.put("urlSectionImageDefault", systemParameters.getUrlSectionImageDefault());
		values.put("urlLocationImageDefault", systemParameters.getUrlLocationImageDefault());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(SystemParameters systemParameters) {
		// Rows are matched on id alone, so two objects with the same id but different settings
		// refer to the same stored row.
		return new Criteria("id", systemParameters.getId());
	}

	@Override
	protected SystemParameters readFromCursor(Cursor cursor) {
		SystemParameters systemParameters = new SystemParameters();
		// Each value is looked up by column name with getColumnIndex, so the table's column order
		// does not matter, but a name absent from the table gives -1.
		systemParameters.setId(cursor.getInt(cursor.getColumnIndex("id")));
		systemParameters.setCurrentUrlIndex(cursor.getInt(cursor.getColumnIndex("currentUrlIndex")));
		systemParameters.setUrl1(cursor.getString(cursor.getColumnIndex("url1")));
		systemParameters.setPort1(cursor.getInt(cursor.getColumnIndex("port1")));
		systemParameters.setComplement1(cursor.getString(cursor.getColumnIndex("complement1")));
		systemParameters.setUrl2(cursor.getString(cursor.getColumnIndex("url2")));
		systemParameters.setPort2(cursor.getInt(cursor.getColumnIndex("port2")));
		systemParameters.setComplement2(cursor.getString(cursor.getColumnIndex("complement2")));
		systemParameters.setUrl3(cursor.getString(cursor.getColumnIndex("url3")));
		systemParameters.setPort3(cursor.getInt(cursor.getColumnIndex("port3")));
		systemParameters.setComplement3(cursor.getString(cursor.getColumnIndex("complement3")));
		systemParameters.setVerbas(cursor.getString(cursor.getColumnIndex("verbas")));
		systemParameters.setSizePackageSync(cursor.getInt(cursor.getColumnIndex("sizePackageSync")));
		systemParameters.setSyncCounter(cursor.getInt(cursor.getColumnIndex("syncCounter")));
		// A stored 1 reads as true, and any other stored number reads as false.
		systemParameters.setDataCompressionEnable(cursor.getInt(cursor.getColumnIndex("dataCompressionEnable")) == 1);
		systemParameters.setEnableTimeOutConnection(cursor.getInt(cursor.getColumnIndex("enableTimeOutConnection")) == 1);
		systemParameters.setTimeTimeOutConnection(cursor.getInt(cursor.getColumnIndex("timeTimeOutConnection")));
		systemParameters.setUrlServlet(cursor.getString(cursor.getColumnIndex("urlServlet")));
		systemParameters.setServletPort(cursor.getInt(cursor.getColumnIndex("servletPort")));
		systemParameters.setServletComplement(cursor.getString(cursor.getColumnIndex("servletComplement")));
		systemParameters.setPhotoSyncInBackground(cursor.getInt(cursor.getColumnIndex("photoSyncInBackground")) == 1);
		systemParameters.setPhotoPartMaxSize(cursor.getInt(cursor.getColumnIndex("photoPartMaxSize")));
		systemParameters.setPhotoMaxSize(cursor.getInt(cursor.getColumnIndex("photoMaxSize")));
		systemParameters.setImageSize(cursor.getInt(cursor.getColumnIndex("imageSize")));
		systemParameters.setUrlLogo1(cursor.getString(cursor.getColumnIndex("urlLogo1")));
		systemParameters.setUrlLogo2(cursor.getString(cursor.getColumnIndex("urlLogo2")));
		systemParameters.setMustDownloadLogo1(cursor.getInt(cursor.getColumnIndex("mustDownloadLogo1")) == 1);
		systemParameters.setMustDownloadLogo2(cursor.getInt(cursor.getColumnIndex("mustDownloadLogo2")) == 1);
		// The logo columns are the only ones read with getBlob, matching the byte arrays written
		// by setContentValuesToCreateOrUpdate.
		systemParameters.setLogo1(cursor.getBlob(cursor.getColumnIndex("logo1")));
		systemParameters.setLogo2(cursor.getBlob(cursor.getColumnIndex("logo2")));
		systemParameters.setNewVersionUrl(cursor.getString(cursor.getColumnIndex("newVersionUrl")));
		systemParameters.setMandatoryUpdateVersion(cursor.getInt(cursor.getColumnIndex("mandatoryUpdateVersion")) == 1);
		systemParameters.setAutomaticSyncPeriod(cursor.getInt(cursor.getColumnIndex("automaticSyncPeriod")));
		systemParameters.setChangePassword(cursor.getInt(cursor.getColumnIndex("changePassword")) == 1);
		systemParameters.setLocale(cursor.getString(cursor.getColumnIndex("locale")));
		systemParameters.setApplicationDescription(cursor.getString(cursor.getColumnIndex("applicationDescription")));
		systemParameters.setDefaultItemId(cursor.getInt(cursor.getColumnIndex("defaultItemId")));
		systemParameters.setItemIncompletedFill(cursor.getInt(cursor.getColumnIndex("itemIncompletedFill")));
		systemParameters.setSectionIncompletedFill(cursor.getInt(cursor.getColumnIndex("sectionIncompletedFill")));
		systemParameters.setPendingIncompletedSectionId(cursor.getInt(cursor.getColumnIndex("pendingIncompletedSectionId")));
		systemParameters.setPendingIncompletedItemId(cursor.getInt(cursor.getColumnIndex("pendingIncompletedItemId")));
		systemParameters.setLimitListItems(cursor.getInt(cursor.getColumnIndex("limitListItems")));
		systemParameters.setTypeViewListItems(cursor.getInt(cursor.getColumnIndex("typeViewListItems")));
		systemParameters.setAlternativeIdLocationOnlineQuery(cursor.getString(cursor.getColumnIndex("alternativeIdLocationOnlineQuery")));
		systemParameters.setShowFilterPeopleAnaliticalQuery(cursor.getInt(cursor.getColumnIndex("showFilterPeopleAnaliticalQuery")) == 1);
		systemParameters.setGeoCoordinatesCaptureTimeOutInSeconds(cursor.getInt(cursor.getColumnIndex("geoCoordinatesCaptureTimeOutInSeconds")));
		systemParameters.setGeoCoordinatesPrecisionInMeters(cursor.getInt(cursor.getColumnIndex("geoCoordinatesPrecisionInMeters")));
		systemParameters.setMustRetryGetGeoCoordinatesWithAnotherProvider(cursor.getInt(cursor.getColumnIndex("mustRetryGetGeoCoordinatesWithAnotherProvider")) == 1);
		systemParameters.setEnableMapViewOnGeoCoordinateSectionField(cursor.getInt(cursor.getColumnIndex("enableMapViewOnGeoCoordinateSectionField")) == 1);
		systemParameters.setEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps(cursor.getInt(cursor.getColumnIndex("enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps")) == 1);
		systemParameters.setGeoPositionRequestTimeInMinutes(cursor.getInt(cursor.getColumnIndex("geoPositionRequestTimeInMinutes")));
		systemParameters.setGetGeoCoordinatesOnExecutionFromGooglePlayServices(cursor.getInt(cursor.getColumnIndex("getGeoCoordinatesOnExecutionFromGooglePlayServices")) == 1);
		systemParameters.setRequestGeoPositionWhenActivityTaskStarts(cursor.getInt(cursor.getColumnIndex("requestGeoPositionWhenActivityTaskStarts")) == 1);
		systemParameters.setGroupingActivityTaskByActivityType(cursor.getInt(cursor.getColumnIndex("groupingActivityTaskByActivityType")) == 1);
		systemParameters.setGroupsTasksByActivityType(cursor.getInt(cursor.getColumnIndex("groupsTasksByActivityType")) == 1);
		systemParameters.setShowCounterGroupedTasks(cursor.getInt(cursor.getColumnIndex("showCounterGroupedTasks")) == 1);
		systemParameters.setShowEndDateInCreateTask(cursor.getInt(cursor.getColumnIndex("showEndDateInCreateTask")) == 1);
		systemParameters.setShowFirstTaskOnlyData(cursor.getInt(cursor.getColumnIndex("showFirstTaskOnlyData")) == 1);
		systemParameters.setShowQueriesButton(cursor.getInt(cursor.getColumnIndex("showQueriesButton")) == 1);
		systemParameters.setShowRoutesButton(cursor.getInt(cursor.getColumnIndex("showRoutesButton")) == 1);
		systemParameters.setCreateLocation(cursor.getInt(cursor.getColumnIndex("createLocation")) == 1);
		systemParameters.setEditLocation(cursor.getInt(cursor.getColumnIndex("editLocation")) == 1);
		systemParameters.setRadiusKmForRouting(cursor.getInt(cursor.getColumnIndex("radiusKmForRouting")));
		systemParameters.setTaskExhibitionTypeCode(cursor.getInt(cursor.getColumnIndex("taskExhibitionTypeCode")));
		systemParameters.setViewTaskTypeLRCode(cursor.getInt(cursor.getColumnIndex("viewTaskTypeLRCode")));
		systemParameters.setActivityTaskViewTypeCode(cursor.getInt(cursor.getColumnIndex("activityTaskViewTypeCode")));
		systemParameters.setTaskExhibitionField1(cursor.getString(cursor.getColumnIndex("taskExhibitionField1")));
		systemParameters.setTaskExhibitionField2(cursor.getString(cursor.getColumnIndex("taskExhibitionField2")));
		systemParameters.setTaskExhibitionField3(cursor.getString(cursor.getColumnIndex("taskExhibitionField3")));
		systemParameters.setTaskExhibitionField4(cursor.getString(cursor.getColumnIndex("taskExhibitionField4")));
		systemParameters.setUrlItemImageDefault(cursor.getString(cursor.getColumnIndex("urlItemImageDefault")));
		systemParameters.setUrlSectionImageDefault(cursor.getString(cursor.getColumnIndex("urlSectionImageDefault")));
		// The last column read matches the last one written. Keeping both methods in the same
		// order makes a missing pair easy to spot when a setting is added.
		systemParameters.setUrlLocationImageDefault(cursor.getString(cursor.getColumnIndex("urlLocationImageDefault")));
		return systemParameters;
	}
}
