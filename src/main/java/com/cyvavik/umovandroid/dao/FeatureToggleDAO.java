/*
 * Stores the FeatureToggle object as a row of the FEATURETOGGLE table through the inherited DAO
 * operations. Writes copy the id and each boolean flag into ContentValues under a column named
 * like its getter. Reads rebuild the object from a Cursor, turning each stored integer back into a
 * boolean. Rows are matched by id, so saving an object with the same id addresses the same row. A
 * new toggle has to be added to both the write and the read method under one column name, and
 * readFromCursor needs that column to exist in the table.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;

/**
 * FEATURETOGGLE: the one row of feature toggles (id 1).
 */
public class FeatureToggleDAO extends DAO<FeatureToggle> {

	public FeatureToggleDAO(Context context) {
		super("FEATURETOGGLE", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(FeatureToggle featureToggle, ContentValues values) {
		// The id is written even when it is zero, unlike the Field and historical DAOs that leave
		// a zero id out, so the row's key always comes from the object.
		values.put("id", featureToggle.getId());
		// Android's SQLite binding stores each Boolean put here as the integer 1 or 0, and
		// readFromCursor compares against exactly that.
		values.put("enableMaterialDesignInterface", featureToggle.isEnableMaterialDesignInterface());
		values.put("oldUIVersion", featureToggle.isOldUIVersion());
		values.put("showLogoffButtonInSettingsMenu", featureToggle.isShowLogoffButtonInSettingsMenu());
		values.put("showMenuTaskInExecutionActivity", featureToggle.isShowMenuTaskInExecutionActivity());
		values.put("barcodeReaderOnlyCode39AndCode128", featureToggle.isBarcodeReaderOnlyCode39AndCode128());
		values.put("barcodeReaderOnlyEan8AndEan13", featureToggle.isBarcodeReaderOnlyEan8AndEan13());
		values.put("enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps", featureToggle.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps());
		values.put("useCoordinatesBeforeAddressOnShowMap", featureToggle.isUseCoordinatesBeforeAddressOnShowMap());
		values.put("usesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile", featureToggle.isUsesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile());
		values.put("disableMultimediaUrlSectionFieldAsFullScreenMode", featureToggle.isDisableMultimediaUrlSectionFieldAsFullScreenMode());
		values.put("enableAutomaticFowardAfterBarcodeReader", featureToggle.isEnableAutomaticFowardAfterBarcodeReader());
		values.put("enableControlOverOnAndOffZebraBarcodeReader", featureToggle.isEnableControlOverOnAndOffZebraBarcodeReader());
		values.put("enableFinalizeActivityTaskOnFieldsScreenMenuItem", featureToggle.isEnableFinalizeActivityTaskOnFieldsScreenMenuItem());
		values.put("enableForceDismissDialogFromActionShowFieldsOnFieldsScreen", featureToggle.isEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen());
		values.put("hideTrashIconFromFieldsScreen", featureToggle.isHideTrashIconFromFieldsScreen());
		values.put("useQRDroidAppToReadQRCode", featureToggle.isUseQRDroidAppToReadQRCode());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(FeatureToggle featureToggle) {
		// Matching is on id alone; with the single row kept at id 1, the object must carry that id
		// for the row to be found.
		return new Criteria("id", featureToggle.getId());
	}

	@Override
	protected FeatureToggle readFromCursor(Cursor cursor) {
		FeatureToggle featureToggle = new FeatureToggle();
		// getColumnIndex returns -1 when a column is missing from the query, and reading index -1
		// fails, so every column read below must exist in the result.
		featureToggle.setId(cursor.getInt(cursor.getColumnIndex("id")));
		// Only a stored 1 counts as true and any other integer gives false, which mirrors the 1 or
		// 0 that the write method stores for each flag.
		featureToggle.setEnableMaterialDesignInterface(cursor.getInt(cursor.getColumnIndex("enableMaterialDesignInterface")) == 1);
		featureToggle.setOldUIVersion(cursor.getInt(cursor.getColumnIndex("oldUIVersion")) == 1);
		featureToggle.setShowLogoffButtonInSettingsMenu(cursor.getInt(cursor.getColumnIndex("showLogoffButtonInSettingsMenu")) == 1);
		featureToggle.setShowMenuTaskInExecutionActivity(cursor.getInt(cursor.getColumnIndex("showMenuTaskInExecutionActivity")) == 1);
		featureToggle.setBarcodeReaderOnlyCode39AndCode128(cursor.getInt(cursor.getColumnIndex("barcodeReaderOnlyCode39AndCode128")) == 1);
		featureToggle.setBarcodeReaderOnlyEan8AndEan13(cursor.getInt(cursor.getColumnIndex("barcodeReaderOnlyEan8AndEan13")) == 1);
		featureToggle.setEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps(cursor.getInt(cursor.getColumnIndex("enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps")) == 1);
		featureToggle.setUseCoordinatesBeforeAddressOnShowMap(cursor.getInt(cursor.getColumnIndex("useCoordinatesBeforeAddressOnShowMap")) == 1);
		featureToggle.setUsesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile(cursor.getInt(cursor.getColumnIndex("usesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile")) == 1);
		featureToggle.setDisableMultimediaUrlSectionFieldAsFullScreenMode(cursor.getInt(cursor.getColumnIndex("disableMultimediaUrlSectionFieldAsFullScreenMode")) == 1);
		featureToggle.setEnableAutomaticFowardAfterBarcodeReader(cursor.getInt(cursor.getColumnIndex("enableAutomaticFowardAfterBarcodeReader")) == 1);
		featureToggle.setEnableControlOverOnAndOffZebraBarcodeReader(cursor.getInt(cursor.getColumnIndex("enableControlOverOnAndOffZebraBarcodeReader")) == 1);
		featureToggle.setEnableFinalizeActivityTaskOnFieldsScreenMenuItem(cursor.getInt(cursor.getColumnIndex("enableFinalizeActivityTaskOnFieldsScreenMenuItem")) == 1);
		featureToggle.setEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen(cursor.getInt(cursor.getColumnIndex("enableForceDismissDialogFromActionShowFieldsOnFieldsScreen")) == 1);
		featureToggle.setHideTrashIconFromFieldsScreen(cursor.getInt(cursor.getColumnIndex("hideTrashIconFromFieldsScreen")) == 1);
		featureToggle.setUseQRDroidAppToReadQRCode(cursor.getInt(cursor.getColumnIndex("useQRDroidAppToReadQRCode")) == 1);
		// A new object is built on each call, one per cursor row; the caller sets the cursor's
		// position.
		return featureToggle;
	}
}
