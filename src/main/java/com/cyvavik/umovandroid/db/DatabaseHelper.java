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

	public static final String DATABASE_NAME = "umov.db";
	public static final int DATABASE_VERSION = 1;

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
	};

	private static DatabaseHelper instance;

	/** One helper (one connection) for the application; a new application context gets a new one. */
	public static synchronized DatabaseHelper getInstance(Context context) {
		Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != applicationContext) {
			instance = new DatabaseHelper(applicationContext);
		}
		return instance;
	}

	private final Context context;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String createTable : CREATE_TABLES) {
			db.execSQL(createTable);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
