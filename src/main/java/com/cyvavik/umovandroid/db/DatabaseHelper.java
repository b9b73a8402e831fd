/*
 * Creates the app's single SQLite database file and its tables from the CREATE_TABLES statements.
 * getInstance hands out one shared helper per application context, built lazily under a lock, so
 * all callers go through the same SQLiteOpenHelper. On a new file onCreate runs every statement;
 * when the version stored in the file is lower than DATABASE_VERSION, onUpgrade runs the same
 * statements again. Because each statement is CREATE TABLE IF NOT EXISTS, that second run adds
 * only the tables the database lacks and leaves each existing table and its rows as they are.
 */
package com.cyvavik.umovandroid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database. Each DAO's table has the columns its readFromCursor and
 * setContentValuesToCreateOrUpdate use. To add a table, add its statement to CREATE_TABLES and
 * raise DATABASE_VERSION: an existing database then gets the tables it lacks (onUpgrade), and keeps
 * its data.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The file name given to SQLiteOpenHelper, which keeps it in the app's databases directory;
	 * another name would open a separate, empty database.
	 */
	public static final String DATABASE_NAME = "umov.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file when it opens it: a
	 * higher value calls onUpgrade, and a lower one fails the open, since onDowngrade is not
	 * overridden here.
	 */
	public static final int DATABASE_VERSION = 1;

	/**
	 * Each entry is one complete statement, run as is by onCreate and onUpgrade, one per table.
	 * Tables whose id is INTEGER PRIMARY KEY keep the id given in the inserted row; AUTOINCREMENT
	 * ones number their own rows and never reuse an id. TASKEXECUTIONSTATE, VALIDATIONEXPRESSION
	 * and VALUEEXPRESSION declare no key, so only rowid tells their rows apart. Because of IF NOT
	 * EXISTS, a column added to a table's statement reaches only databases where that table is
	 * created afterwards; a database that already has the table keeps its old columns.
	 */
	static final String[] CREATE_TABLES = {
		"CREATE TABLE IF NOT EXISTS AGENT ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, login TEXT, password TEXT, name TEXT, centralClientId INTEGER, "
				+ "customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, "
				+ "customField6 TEXT, customField7 TEXT, customField8 TEXT, customField9 TEXT, customField10 TEXT, "
				+ "customFields TEXT, token TEXT, thirdPartyToken TEXT, thirdPartyTokenExpiresAt TEXT, "
				+ "conversationToken TEXT, jwtToken TEXT)",
		"CREATE TABLE IF NOT EXISTS PHOTOHISTORICAL ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, taskId INTEGER, activityId INTEGER, photo BLOB, "
				+ "syncCounter INTEGER, completed INTEGER, photoIdentifier TEXT, photoNumber INTEGER, "
				+ "canSend INTEGER, activityHistoricalId INTEGER, imageByFieldImage INTEGER)",
		"CREATE TABLE IF NOT EXISTS TASKEXECUTIONSTATE ("
				+ "currentTaskId INTEGER, currentActivityTaskId INTEGER, currentSectionId INTEGER, "
				+ "currentSubgroupId INTEGER, currentItemId INTEGER)",
		"CREATE TABLE IF NOT EXISTS PLATFORMEVENT ("
				+ "id INTEGER PRIMARY KEY, eventId INTEGER, description TEXT, executionType INTEGER, "
				+ "showMessage INTEGER)",
		"CREATE TABLE IF NOT EXISTS ECAACTION ("
				+ "id INTEGER PRIMARY KEY, eventId INTEGER, connectorId INTEGER, sequence INTEGER, description TEXT)",
		"CREATE TABLE IF NOT EXISTS SECTION ("
				+ "id INTEGER PRIMARY KEY, alternativeId TEXT, description TEXT, activityId INTEGER, "
				+ "orderIndex INTEGER, mandatory INTEGER, complete INTEGER, visible INTEGER, "
				+ "activityFinisher INTEGER, predecessorSectionId INTEGER, structuralFunction INTEGER, "
				+ "itemCompletionMode INTEGER, itemExhibitionTypeCode INTEGER, canChangeExibitionType INTEGER, "
				+ "finalizationSectionIcon INTEGER, urlIconDownload TEXT, consultationSection INTEGER, "
				+ "focusOnFirstEditableField INTEGER, canAlternateItemsOnFieldsScreen INTEGER, "
				+ "executeItemOnlyBySearch INTEGER, executeItemBySearchOrSelectWithFocus INTEGER, itemBarcodeFocus INTEGER, usingOnlyTheDefaultItem INTEGER)",
		"CREATE TABLE IF NOT EXISTS FIELD ("
				+ "id INTEGER PRIMARY KEY, alternativeId TEXT, sectionId INTEGER, orderIndex INTEGER, "
				+ "description TEXT, fieldType TEXT, subType TEXT, inputMethod INTEGER, fieldSize INTEGER, "
				+ "decimalSize INTEGER, applyMask TEXT, financialSymbol TEXT, listData TEXT, listType TEXT, "
				+ "editable INTEGER, acceptNull INTEGER, visible INTEGER, showAtItemList INTEGER, "
				+ "showAtCheckData INTEGER, hasEditPhoto INTEGER, "
				+ "mustGoFowardOnFieldsScreenAfterToReceiveAnswer INTEGER, "
				+ "userMustWaitForGeopositionToLeaveFieldsScreen INTEGER, structuralFunction INTEGER, "
				+ "additionalSettings TEXT, jsonBodyRequest TEXT, jsonResponseReaderRules TEXT, "
				+ "defaultValue TEXT)",
		"CREATE TABLE IF NOT EXISTS ITEM ("
				+ "id INTEGER PRIMARY KEY, alternativeId TEXT, sectionId INTEGER, groupId INTEGER, locationId INTEGER, "
				+ "orderIndex INTEGER, description TEXT, additionalInfo TEXT, urlIconDownload TEXT, tags TEXT, "
				+ "mandatory INTEGER, complete INTEGER, defaultItem INTEGER, groupingDuplicateItemId INTEGER, "
				+ "barcode TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, "
				+ "customField5 TEXT, customField6 TEXT, customField7 TEXT, customField8 TEXT, customField9 TEXT, "
				+ "customField10 TEXT, customFields TEXT)",
		"CREATE TABLE IF NOT EXISTS ITEMGROUP ("
				+ "id INTEGER PRIMARY KEY, alternativeId TEXT, sectionId INTEGER, masterGroupId INTEGER, "
				+ "orderIndex INTEGER, description TEXT, complete INTEGER)",
		"CREATE TABLE IF NOT EXISTS MASTERGROUP ("
				+ "id INTEGER PRIMARY KEY, alternativeId TEXT, sectionId INTEGER, orderIndex INTEGER, "
				+ "description TEXT)",
		"CREATE TABLE IF NOT EXISTS FIELDHISTORICAL ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, activityHistoricalId INTEGER, taskId INTEGER, "
				+ "activityId INTEGER, sectionId INTEGER, itemGroupId INTEGER, itemId INTEGER, "
				+ "groupingDuplicateItemId INTEGER, fieldId INTEGER, fieldAlternativeId TEXT, value TEXT, "
				+ "externalValue TEXT, lastValueSettedByValueExpressions TEXT, mediaAnswerFileNameWithPath TEXT, "
				+ "state INTEGER, syncCounter INTEGER, answerDateTime TEXT, itemDescription TEXT, "
				+ "fieldDescription TEXT, fieldType TEXT, subType TEXT, fieldListType TEXT, applyMask TEXT, "
				+ "fieldDecimalSize INTEGER, fieldFinancialSymbol TEXT, fieldShowAtCheckData INTEGER, "
				+ "fieldShowAtItemsList INTEGER)",
		"CREATE TABLE IF NOT EXISTS TASK (id INTEGER PRIMARY KEY, description TEXT, alternativeId TEXT, locationId INTEGER, activityTypeId INTEGER, taskTypeId INTEGER, dateAndTime TEXT, endDateAndTime TEXT, activitiesIds TEXT, acceleratedActivityTaskId INTEGER, incompleted INTEGER, executed INTEGER, createdOnDevice INTEGER, hasChatMessageNotRead INTEGER, urlIconDownload TEXT, groupingField TEXT, priority INTEGER, observation TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, customField6 TEXT, customField7 TEXT, customField8 TEXT, customField9 TEXT, customField10 TEXT, customFields TEXT)",
		"CREATE TABLE IF NOT EXISTS LOCATION (id INTEGER PRIMARY KEY AUTOINCREMENT, centralId INTEGER, description TEXT, alternativeId TEXT, corporateName TEXT, streetType TEXT, street TEXT, streetNumber TEXT, streetComplement TEXT, neighborhood TEXT, city TEXT, state TEXT, country TEXT, zipCode TEXT, ddiPhone TEXT, dddPhone TEXT, numberPhone TEXT, ddiCellphone TEXT, dddCellphone TEXT, numberCellphone TEXT, email TEXT, observation TEXT, geoCoordinate TEXT, denyEdition INTEGER, createdOnDevice INTEGER, edited INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, customField6 TEXT, customField7 TEXT, customField8 TEXT, customField9 TEXT, customField10 TEXT, customFields TEXT)",
		"CREATE TABLE IF NOT EXISTS SYSTEMPARAMETERS (id INTEGER PRIMARY KEY, currentUrlIndex INTEGER, url1 TEXT, port1 INTEGER, complement1 TEXT, url2 TEXT, port2 INTEGER, complement2 TEXT, url3 TEXT, port3 INTEGER, complement3 TEXT, verbas TEXT, sizePackageSync INTEGER, syncCounter INTEGER, dataCompressionEnable INTEGER, enableTimeOutConnection INTEGER, timeTimeOutConnection INTEGER, urlServlet TEXT, servletPort INTEGER, servletComplement TEXT, photoSyncInBackground INTEGER, photoPartMaxSize INTEGER, photoMaxSize INTEGER, imageSize INTEGER, urlLogo1 TEXT, urlLogo2 TEXT, mustDownloadLogo1 INTEGER, mustDownloadLogo2 INTEGER, logo1 BLOB, logo2 BLOB, newVersionUrl TEXT, mandatoryUpdateVersion INTEGER, automaticSyncPeriod INTEGER, changePassword INTEGER, locale TEXT, applicationDescription TEXT, defaultItemId INTEGER, itemIncompletedFill INTEGER, sectionIncompletedFill INTEGER, pendingIncompletedSectionId INTEGER, pendingIncompletedItemId INTEGER, limitListItems INTEGER, typeViewListItems INTEGER, alternativeIdLocationOnlineQuery TEXT, showFilterPeopleAnaliticalQuery INTEGER, geoCoordinatesCaptureTimeOutInSeconds INTEGER, geoCoordinatesPrecisionInMeters INTEGER, mustRetryGetGeoCoordinatesWithAnotherProvider INTEGER, enableMapViewOnGeoCoordinateSectionField INTEGER, enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps INTEGER, geoPositionRequestTimeInMinutes INTEGER, getGeoCoordinatesOnExecutionFromGooglePlayServices INTEGER, requestGeoPositionWhenActivityTaskStarts INTEGER, groupingActivityTaskByActivityType INTEGER, groupsTasksByActivityType INTEGER, showCounterGroupedTasks INTEGER, showEndDateInCreateTask INTEGER, showFirstTaskOnlyData INTEGER, showQueriesButton INTEGER, showRoutesButton INTEGER, createLocation INTEGER, editLocation INTEGER, radiusKmForRouting INTEGER, taskExhibitionTypeCode INTEGER, viewTaskTypeLRCode INTEGER, activityTaskViewTypeCode INTEGER, taskExhibitionField1 TEXT, taskExhibitionField2 TEXT, taskExhibitionField3 TEXT, taskExhibitionField4 TEXT, urlItemImageDefault TEXT, urlSectionImageDefault TEXT, urlLocationImageDefault TEXT)",
		"CREATE TABLE IF NOT EXISTS ACTIVITYTASK (id INTEGER PRIMARY KEY, description TEXT, alternativeId TEXT, activityTypeId INTEGER, executionType INTEGER, communicationType INTEGER, loopExecution INTEGER, photosMinCount INTEGER, photosMaxCount INTEGER, takePhotos INTEGER, accelerated INTEGER, consultation INTEGER, finalizedFromActivityFinisherSection INTEGER, gpsMandatory INTEGER, showGpsNotCapturedConfirmationMessage INTEGER, profileStructuralFunction INTEGER, shareDataWithUMovApps INTEGER, showShareDataButton INTEGER, showExecutionsOnDashboard INTEGER, updateItemSearaStructuralFunction INTEGER, calculateTraveledDistance INTEGER, confirmClosure INTEGER, confirmClosureMessage TEXT, photosTips TEXT, sequence INTEGER)",
		"CREATE TABLE IF NOT EXISTS ACTIVITYTYPE (id INTEGER PRIMARY KEY, description TEXT, alternativeId TEXT, taskViewTypeCode INTEGER, activityTaskViewTypeCode INTEGER, showHeaderDataLocationAndTask INTEGER, showCountTasksByActivityType INTEGER, calculateTraveledDistance INTEGER, taskExhibitionField1 TEXT, taskExhibitionField2 TEXT, taskExhibitionField3 TEXT, taskExhibitionField4 TEXT, urlIcon TEXT, sequence INTEGER)",
		"CREATE TABLE IF NOT EXISTS TASKTYPE (id INTEGER PRIMARY KEY, description TEXT, enableChat INTEGER)",
		"CREATE TABLE IF NOT EXISTS FEATURETOGGLE (id INTEGER PRIMARY KEY, enableMaterialDesignInterface INTEGER, oldUIVersion INTEGER, showLogoffButtonInSettingsMenu INTEGER, showMenuTaskInExecutionActivity INTEGER, barcodeReaderOnlyCode39AndCode128 INTEGER, barcodeReaderOnlyEan8AndEan13 INTEGER, enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps INTEGER, useCoordinatesBeforeAddressOnShowMap INTEGER, usesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile INTEGER, disableMultimediaUrlSectionFieldAsFullScreenMode INTEGER, enableAutomaticFowardAfterBarcodeReader INTEGER, enableControlOverOnAndOffZebraBarcodeReader INTEGER, enableFinalizeActivityTaskOnFieldsScreenMenuItem INTEGER, enableForceDismissDialogFromActionShowFieldsOnFieldsScreen INTEGER, hideTrashIconFromFieldsScreen INTEGER, useQRDroidAppToReadQRCode INTEGER)",
		"CREATE TABLE IF NOT EXISTS CUSTOMFIELDVALUE (id INTEGER PRIMARY KEY AUTOINCREMENT, entityType INTEGER, entityId INTEGER, customFieldId INTEGER, internalValue TEXT, externalValue TEXT)",
		"CREATE TABLE IF NOT EXISTS ACTIVITYHISTORICAL (id INTEGER PRIMARY KEY AUTOINCREMENT, taskId INTEGER, activityId INTEGER, dateAndTimeBegin TEXT, dateAndTimeEnd TEXT, completed INTEGER, syncCounter INTEGER, canSend INTEGER, changeStatusToReturnedFromField INTEGER, blockActivityTaskExecutionEdit INTEGER)",
		"CREATE TABLE IF NOT EXISTS GEOPOSITIONHISTORICAL (id INTEGER PRIMARY KEY AUTOINCREMENT, taskId INTEGER, activityId INTEGER, activityHistoricalId INTEGER, action INTEGER, identifier TEXT, latitude REAL, longitude REAL, observation TEXT, dateAndTime TEXT, completed INTEGER, syncCounter INTEGER, canSend INTEGER)",
		"CREATE TABLE IF NOT EXISTS LOCATIONFIELD (fieldId INTEGER PRIMARY KEY, label TEXT, maxLength INTEGER, numeric INTEGER, showOnView INTEGER, showOnEdit INTEGER, sequence INTEGER)",
		"CREATE TABLE IF NOT EXISTS LOCATIONFIELDVALUE (id INTEGER PRIMARY KEY AUTOINCREMENT, fieldId INTEGER, value TEXT, valueDescription TEXT, sequence INTEGER)",
		"CREATE TABLE IF NOT EXISTS TASKFIELD (fieldId INTEGER PRIMARY KEY, label TEXT, showOnView INTEGER, sequence INTEGER)",
		"CREATE TABLE IF NOT EXISTS ENABLEDACTIVITY (id INTEGER PRIMARY KEY, description TEXT, alternativeId TEXT, sequence INTEGER)",
		"CREATE TABLE IF NOT EXISTS MOBILEPARAMETERS (id INTEGER PRIMARY KEY, keyboardType INTEGER, additionalSearchType INTEGER, lastForegroundSyncDateAndTime TEXT, nextLoginNeedsToBeOnline INTEGER, arrangeFieldsOrientationHorizontal INTEGER)",
		"CREATE TABLE IF NOT EXISTS MEDIAHISTORICAL ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, taskId INTEGER, activityId INTEGER, "
				+ "activityHistoricalId INTEGER, sectionId INTEGER, itemId INTEGER, "
				+ "groupingDuplicateItemId INTEGER, fieldId INTEGER, mediaType INTEGER, fileNameWithPath TEXT, "
				+ "identifier TEXT, state INTEGER, syncCounter INTEGER)",
		"CREATE TABLE IF NOT EXISTS MESSAGE ("
				+ "id INTEGER PRIMARY KEY, messageOriginId INTEGER, senderAgentId INTEGER, senderName TEXT, "
				+ "subject TEXT, message TEXT, dateAndTime TEXT, notCanReply INTEGER, read INTEGER)",
		"CREATE TABLE IF NOT EXISTS MESSAGEHISTORICAL ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, messageOriginId INTEGER, agentId INTEGER, message TEXT, "
				+ "dateAndTimeSend TEXT, syncCounter INTEGER, sent INTEGER)",
		"CREATE TABLE IF NOT EXISTS CUSTOMENTITY (id INTEGER PRIMARY KEY, description TEXT, alternativeId TEXT)",
		"CREATE TABLE IF NOT EXISTS CUSTOMENTITYENTRY (id INTEGER PRIMARY KEY, customEntityId INTEGER, description TEXT, alternativeId TEXT)",
		"CREATE TABLE IF NOT EXISTS CUSTOMFIELD (centralId INTEGER PRIMARY KEY, description TEXT, alternativeId TEXT, type TEXT, editable INTEGER, size INTEGER, function INTEGER, allowedToView INTEGER, entityType INTEGER, customEntityId INTEGER, codes TEXT, descriptions TEXT)",
		"CREATE TABLE IF NOT EXISTS VALIDATIONEXPRESSION ("
				+ "objectType INTEGER, objectId INTEGER, moment INTEGER, expression TEXT, whatDoIfReturnsFalse INTEGER, "
				+ "validationMessage TEXT)",
		"CREATE TABLE IF NOT EXISTS VALUEEXPRESSION ("
				+ "objectType INTEGER, objectId INTEGER, moment INTEGER, expression TEXT, fieldId INTEGER, "
				+ "convertEmptyValuesToZero INTEGER)",
		"CREATE TABLE IF NOT EXISTS TASKEXECUTIONHISTORICAL (id INTEGER PRIMARY KEY AUTOINCREMENT, taskId INTEGER, dateAndTimeBegin TEXT, completed INTEGER, syncCounter INTEGER, canSend INTEGER)",
	};

	/**
	 * The shared helper; read and replaced only inside the synchronized getInstance, so two
	 * threads never build two helpers at once.
	 */
	private static DatabaseHelper instance;

	/** One helper (one connection) for the application; a new application context gets a new one. */
	public static synchronized DatabaseHelper getInstance(Context context) {
		// Keying the helper to the application context keeps it from holding an Activity that has
		// ended; the given context is used when getApplicationContext returns null.
		Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Compared by reference: within one running app getApplicationContext returns the same
		// object each time, so after the first call the stored helper comes back; any other
		// context object builds a new helper, which replaces the stored one.
		if (instance == null || instance.context != applicationContext) {
			instance = new DatabaseHelper(applicationContext);
		}
		// Every caller gets this same helper, and so the same cached database, until the
		// application context changes.
		return instance;
	}

	/**
	 * Kept so that getInstance can tell whether the stored helper was built for the same
	 * application context; it is set only by the private constructor.
	 */
	private final Context context;

	/**
	 * Private, so every helper comes from getInstance.
	 */
	private DatabaseHelper(Context context) {
		// A null cursor factory gives the standard cursor. Nothing is opened here:
		// SQLiteOpenHelper opens, creates or upgrades the file on the first getReadableDatabase or
		// getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Called by SQLiteOpenHelper when the file's stored version is 0, as for a new file, inside a
	 * transaction it opens; if a statement throws, the whole creation rolls back, the version is
	 * not stored, and the next open tries again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// No statement declares a REFERENCES clause, so their order in CREATE_TABLES does not
		// matter.
		for (String createTable : CREATE_TABLES) {
			// execSQL runs one statement with no result, so each table needs its own entry in
			// CREATE_TABLES rather than sharing one string with other statements.
			db.execSQL(createTable);
		}
	}

	/**
	 * Runs when DATABASE_VERSION is higher than the version stored in the file, inside a
	 * transaction like onCreate's.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reuses onCreate: with CREATE TABLE IF NOT EXISTS, running every statement again creates
		// only the tables the old database lacks, whatever oldVersion and newVersion are, so new
		// tables need no steps for each version. Existing tables and their rows are left
		// untouched.
		onCreate(db);
	}
}
