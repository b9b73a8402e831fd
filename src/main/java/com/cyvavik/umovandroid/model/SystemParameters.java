/*
 * Keeps the agent's settings as one serializable bean of plain fields, each with a getter and a
 * setter that store and return the value unchanged. Strings start empty rather than null, numbers
 * start at 0 or a fixed default, booleans start false, and the two logo arrays start null. The
 * three server slots are separate fields, read one by one or through getUrl, getPort and
 * getComplement with an index such as currentUrlIndex. Three view settings are kept as int codes
 * and turned into TasksExhibitionType or TaskViewType each time their typed getters run.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;

/**
 * The agent's settings (SYSTEMPARAMETERS, one row): the servers and sync options, photo and GPS
 * limits, logos, version update, and the options of the task, activity and item screens. They come
 * down from the server on sync; before the first sync SystemParametersService fills them from the
 * app's settings file. A few are set on the device (currentUrlIndex, syncCounter, imageSize,
 * typeViewListItems, the pending incomplete item).
 */
public class SystemParameters implements java.io.Serializable {

	/**
	 * An explicit serialVersionUID stops Java serialization from deriving one from the class
	 * shape, so adding or removing a field does not by itself make older serialized instances
	 * unreadable. Fields absent from the stream get the Java defaults (0, false, null), not the
	 * initializers below, because deserialization does not run them.
	 */
	private static final long serialVersionUID = 1L;

	/** one row */
	private int id = 1;
	/** which of the three servers the sync uses (1-3) */
	private int currentUrlIndex = 1;
	/**
	 * First of three server slots; a slot is a host string, a port and a complement, and getUrl,
	 * getPort and getComplement pick one slot by index. Each string starts empty, so an unset slot
	 * reads as "" rather than null.
	 */
	private String url1 = "";
	/**
	 * Ports start at 0, which is what an unset slot reports.
	 */
	private int port1;
	private String complement1 = "";
	/**
	 * Second slot, returned by the indexed getters for index 2.
	 */
	private String url2 = "";
	private int port2;
	private String complement2 = "";
	/**
	 * Third slot, returned by the indexed getters for index 3.
	 */
	private String url3 = "";
	private int port3;
	private String complement3 = "";
	/** parameter versions the server sent last, sent back on each sync */
	private String verbas = "";
	/**
	 * Starts at 100 on a new object; the setter stores any int as given.
	 */
	private int sizePackageSync = 100;
	/**
	 * Starts at 1, not 0. The device moves it on through setSyncCounter, which stores the value as
	 * given.
	 */
	private int syncCounter = 1;
	/**
	 * This and every other boolean field here starts false, so each switch stays off until a sync
	 * or the settings file turns it on.
	 */
	private boolean dataCompressionEnable;
	private boolean enableTimeOutConnection;
	/** milliseconds */
	private int timeTimeOutConnection = 30000;
	/** photo server */
	private String urlServlet = "";
	/**
	 * The photo server has a single host, port and complement, not three slots, and nothing in
	 * this class ties it to currentUrlIndex.
	 */
	private int servletPort;
	private String servletComplement = "";
	private boolean photoSyncInBackground;
	/** bytes of a photo sent in one request */
	private int photoPartMaxSize = 65536;
	/** kilobytes of a photo taken on a field (0: no limit) */
	private int photoMaxSize;
	/** picture size chosen on the photo screen (1 small, 2 medium, 3 large) */
	private int imageSize = 2;
	/**
	 * Each logo has three parts: its address, a download flag and the stored bytes. Nothing in
	 * this class links them, so changing urlLogo1 leaves logo1 and mustDownloadLogo1 as they were.
	 */
	private String urlLogo1 = "";
	private String urlLogo2 = "";
	private boolean mustDownloadLogo1;
	private boolean mustDownloadLogo2;
	/**
	 * Null until setLogo1 runs, unlike the String fields. getLogo1 hands back this same array, so
	 * a caller that writes into it changes the stored logo.
	 */
	private byte[] logo1;
	private byte[] logo2;
	/**
	 * Starts empty; it is kept apart from mandatoryUpdateVersion, which stays false until set.
	 */
	private String newVersionUrl = "";
	private boolean mandatoryUpdateVersion;
	/** minutes between automatic syncs (0: off) */
	private int automaticSyncPeriod;
	/** the agent must change the password at the next login */
	private boolean changePassword;
	/** language of the app (LanguageOption locale id) */
	private String locale = "";
	private String applicationDescription = "";
	/** the item a section without items uses */
	private int defaultItemId;
	/** id of the image marking an item left incomplete */
	private int itemIncompletedFill;
	/** id of the image marking a section with an incomplete item */
	private int sectionIncompletedFill;
	/** section of the item the agent left incomplete (0: none) */
	private int pendingIncompletedSectionId;
	/**
	 * Pairs with pendingIncompletedSectionId above. Both start at 0, the state in which no
	 * incomplete item is pending.
	 */
	private int pendingIncompletedItemId;
	/** items a search lists at most */
	private int limitListItems = 50;
	/** item list layout chosen on the items screen (0 list, 1 grid) */
	private int typeViewListItems;
	private String alternativeIdLocationOnlineQuery = "";
	private boolean showFilterPeopleAnaliticalQuery;
	/**
	 * Counts seconds, so the default 60 is one minute. This differs from timeTimeOutConnection,
	 * which counts milliseconds.
	 */
	private int geoCoordinatesCaptureTimeOutInSeconds = 60;
	/**
	 * 100 meters by default; this unit is meters, not the kilometers of radiusKmForRouting.
	 */
	private int geoCoordinatesPrecisionInMeters = 100;
	/** a failed capture tries the other source (GPS or network) */
	private boolean mustRetryGetGeoCoordinatesWithAnotherProvider;
	private boolean enableMapViewOnGeoCoordinateSectionField;
	private boolean enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;
	/** minutes between automatic geo positions (0: off) */
	private int geoPositionRequestTimeInMinutes;
	private boolean getGeoCoordinatesOnExecutionFromGooglePlayServices;
	private boolean requestGeoPositionWhenActivityTaskStarts;
	private boolean groupingActivityTaskByActivityType;
	private boolean groupsTasksByActivityType;
	private boolean showCounterGroupedTasks;
	private boolean showEndDateInCreateTask;
	private boolean showFirstTaskOnlyData;
	private boolean showQueriesButton;
	private boolean showRoutesButton;
	private boolean createLocation;
	private boolean editLocation;
	/**
	 * Starts at 0 km, not at a fixed default like the geo fields above.
	 */
	private int radiusKmForRouting;
	/** tasks grouped by activity type: in tabs or in one list (TasksExhibitionType) */
	private int taskExhibitionTypeCode;
	/** TaskViewType of the tasks without activity type */
	private int viewTaskTypeLRCode;
	/** TaskViewType of a task's activities */
	private int activityTaskViewTypeCode;
	/**
	 * Four plain strings kept as received; the class neither parses nor checks them.
	 */
	private String taskExhibitionField1 = "";
	private String taskExhibitionField2 = "";
	private String taskExhibitionField3 = "";
	private String taskExhibitionField4 = "";
	/**
	 * Default image addresses for items, sections and locations; each starts empty.
	 */
	private String urlItemImageDefault = "";
	private String urlSectionImageDefault = "";
	private String urlLocationImageDefault = "";

	/**
	 * id starts at 1, the only row, so a fresh object already points at that row.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Starts at 1. The indexed getters below treat any value other than 2 or 3 as slot 1, so 0 or
	 * 4 here still reach url1.
	 */
	public int getCurrentUrlIndex() {
		return currentUrlIndex;
	}

	public void setCurrentUrlIndex(int currentUrlIndex) {
		this.currentUrlIndex = currentUrlIndex;
	}

	public String getUrl1() {
		return url1;
	}

	public void setUrl1(String url1) {
		this.url1 = url1;
	}

	public int getPort1() {
		return port1;
	}

	public void setPort1(int port1) {
		this.port1 = port1;
	}

	public String getComplement1() {
		return complement1;
	}

	public void setComplement1(String complement1) {
		this.complement1 = complement1;
	}

	public String getUrl2() {
		return url2;
	}

	public void setUrl2(String url2) {
		this.url2 = url2;
	}

	public int getPort2() {
		return port2;
	}

	public void setPort2(int port2) {
		this.port2 = port2;
	}

	public String getComplement2() {
		return complement2;
	}

	public void setComplement2(String complement2) {
		this.complement2 = complement2;
	}

	public String getUrl3() {
		return url3;
	}

	public void setUrl3(String url3) {
		this.url3 = url3;
	}

	public int getPort3() {
		return port3;
	}

	public void setPort3(int port3) {
		this.port3 = port3;
	}

	public String getComplement3() {
		return complement3;
	}

	public void setComplement3(String complement3) {
		this.complement3 = complement3;
	}

	public String getVerbas() {
		return verbas;
	}

	public void setVerbas(String verbas) {
		this.verbas = verbas;
	}

	public int getSizePackageSync() {
		return sizePackageSync;
	}

	public void setSizePackageSync(int sizePackageSync) {
		this.sizePackageSync = sizePackageSync;
	}

	public int getSyncCounter() {
		return syncCounter;
	}

	public void setSyncCounter(int syncCounter) {
		this.syncCounter = syncCounter;
	}

	public boolean isDataCompressionEnable() {
		return dataCompressionEnable;
	}

	public void setDataCompressionEnable(boolean dataCompressionEnable) {
		this.dataCompressionEnable = dataCompressionEnable;
	}

	public boolean isEnableTimeOutConnection() {
		return enableTimeOutConnection;
	}

	public void setEnableTimeOutConnection(boolean enableTimeOutConnection) {
		this.enableTimeOutConnection = enableTimeOutConnection;
	}

	/**
	 * The default 30000 is 30 seconds.
	 */
	public int getTimeTimeOutConnection() {
		return timeTimeOutConnection;
	}

	public void setTimeTimeOutConnection(int timeTimeOutConnection) {
		this.timeTimeOutConnection = timeTimeOutConnection;
	}

	public String getUrlServlet() {
		return urlServlet;
	}

	public void setUrlServlet(String urlServlet) {
		this.urlServlet = urlServlet;
	}

	public int getServletPort() {
		return servletPort;
	}

	public void setServletPort(int servletPort) {
		this.servletPort = servletPort;
	}

	public String getServletComplement() {
		return servletComplement;
	}

	public void setServletComplement(String servletComplement) {
		this.servletComplement = servletComplement;
	}

	public boolean isPhotoSyncInBackground() {
		return photoSyncInBackground;
	}

	public void setPhotoSyncInBackground(boolean photoSyncInBackground) {
		this.photoSyncInBackground = photoSyncInBackground;
	}

	/**
	 * With the default 65536, a 200 KB photo (204800 bytes) takes 4 requests: three full parts of
	 * 65536 bytes and one of 8192.
	 */
	public int getPhotoPartMaxSize() {
		return photoPartMaxSize;
	}

	public void setPhotoPartMaxSize(int photoPartMaxSize) {
		this.photoPartMaxSize = photoPartMaxSize;
	}

	/**
	 * Counts kilobytes, while photoPartMaxSize counts bytes, so convert before comparing the two.
	 */
	public int getPhotoMaxSize() {
		return photoMaxSize;
	}

	public void setPhotoMaxSize(int photoMaxSize) {
		this.photoMaxSize = photoMaxSize;
	}

	/**
	 * Starts at 2, the medium size.
	 */
	public int getImageSize() {
		return imageSize;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	public String getUrlLogo1() {
		return urlLogo1;
	}

	public void setUrlLogo1(String urlLogo1) {
		this.urlLogo1 = urlLogo1;
	}

	public String getUrlLogo2() {
		return urlLogo2;
	}

	public void setUrlLogo2(String urlLogo2) {
		this.urlLogo2 = urlLogo2;
	}

	/**
	 * This accessor, like mustDownloadLogo2, mustRequestGeoPositionWhenActivityTaskStarts,
	 * mustShowRoutesButton, canCreateLocation and canEditLocation, lacks the is/get prefix. Code
	 * that finds getters by the JavaBeans prefixes therefore does not see these values.
	 */
	public boolean mustDownloadLogo1() {
		return mustDownloadLogo1;
	}

	public void setMustDownloadLogo1(boolean mustDownloadLogo1) {
		this.mustDownloadLogo1 = mustDownloadLogo1;
	}

	public boolean mustDownloadLogo2() {
		return mustDownloadLogo2;
	}

	public void setMustDownloadLogo2(boolean mustDownloadLogo2) {
		this.mustDownloadLogo2 = mustDownloadLogo2;
	}

	public byte[] getLogo1() {
		return logo1;
	}

	public void setLogo1(byte[] logo1) {
		this.logo1 = logo1;
	}

	public byte[] getLogo2() {
		return logo2;
	}

	public void setLogo2(byte[] logo2) {
		this.logo2 = logo2;
	}

	public String getNewVersionUrl() {
		return newVersionUrl;
	}

	public void setNewVersionUrl(String newVersionUrl) {
		this.newVersionUrl = newVersionUrl;
	}

	public boolean isMandatoryUpdateVersion() {
		return mandatoryUpdateVersion;
	}

	public void setMandatoryUpdateVersion(boolean mandatoryUpdateVersion) {
		this.mandatoryUpdateVersion = mandatoryUpdateVersion;
	}

	/**
	 * Counts minutes, so a value of 15 means one automatic sync every 15 minutes.
	 */
	public int getAutomaticSyncPeriod() {
		return automaticSyncPeriod;
	}

	public void setAutomaticSyncPeriod(int automaticSyncPeriod) {
		this.automaticSyncPeriod = automaticSyncPeriod;
	}

	public boolean isChangePassword() {
		return changePassword;
	}

	public void setChangePassword(boolean changePassword) {
		this.changePassword = changePassword;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getApplicationDescription() {
		return applicationDescription;
	}

	public void setApplicationDescription(String applicationDescription) {
		this.applicationDescription = applicationDescription;
	}

	public int getDefaultItemId() {
		return defaultItemId;
	}

	public void setDefaultItemId(int defaultItemId) {
		this.defaultItemId = defaultItemId;
	}

	public int getItemIncompletedFill() {
		return itemIncompletedFill;
	}

	public void setItemIncompletedFill(int itemIncompletedFill) {
		this.itemIncompletedFill = itemIncompletedFill;
	}

	public int getSectionIncompletedFill() {
		return sectionIncompletedFill;
	}

	public void setSectionIncompletedFill(int sectionIncompletedFill) {
		this.sectionIncompletedFill = sectionIncompletedFill;
	}

	public int getPendingIncompletedSectionId() {
		return pendingIncompletedSectionId;
	}

	public void setPendingIncompletedSectionId(int pendingIncompletedSectionId) {
		this.pendingIncompletedSectionId = pendingIncompletedSectionId;
	}

	public int getPendingIncompletedItemId() {
		return pendingIncompletedItemId;
	}

	public void setPendingIncompletedItemId(int pendingIncompletedItemId) {
		this.pendingIncompletedItemId = pendingIncompletedItemId;
	}

	public int getLimitListItems() {
		return limitListItems;
	}

	public void setLimitListItems(int limitListItems) {
		this.limitListItems = limitListItems;
	}

	public int getTypeViewListItems() {
		return typeViewListItems;
	}

	public void setTypeViewListItems(int typeViewListItems) {
		this.typeViewListItems = typeViewListItems;
	}

	public String getAlternativeIdLocationOnlineQuery() {
		return alternativeIdLocationOnlineQuery;
	}

	public void setAlternativeIdLocationOnlineQuery(String alternativeIdLocationOnlineQuery) {
		this.alternativeIdLocationOnlineQuery = alternativeIdLocationOnlineQuery;
	}

	public boolean isShowFilterPeopleAnaliticalQuery() {
		return showFilterPeopleAnaliticalQuery;
	}

	public void setShowFilterPeopleAnaliticalQuery(boolean showFilterPeopleAnaliticalQuery) {
		this.showFilterPeopleAnaliticalQuery = showFilterPeopleAnaliticalQuery;
	}

	public int getGeoCoordinatesCaptureTimeOutInSeconds() {
		return geoCoordinatesCaptureTimeOutInSeconds;
	}

	public void setGeoCoordinatesCaptureTimeOutInSeconds(int geoCoordinatesCaptureTimeOutInSeconds) {
		this.geoCoordinatesCaptureTimeOutInSeconds = geoCoordinatesCaptureTimeOutInSeconds;
	}

	public int getGeoCoordinatesPrecisionInMeters() {
		return geoCoordinatesPrecisionInMeters;
	}

	public void setGeoCoordinatesPrecisionInMeters(int geoCoordinatesPrecisionInMeters) {
		this.geoCoordinatesPrecisionInMeters = geoCoordinatesPrecisionInMeters;
	}

	public boolean isMustRetryGetGeoCoordinatesWithAnotherProvider() {
		return mustRetryGetGeoCoordinatesWithAnotherProvider;
	}

	public void setMustRetryGetGeoCoordinatesWithAnotherProvider(boolean mustRetryGetGeoCoordinatesWithAnotherProvider) {
		this.mustRetryGetGeoCoordinatesWithAnotherProvider = mustRetryGetGeoCoordinatesWithAnotherProvider;
	}

	public boolean isEnableMapViewOnGeoCoordinateSectionField() {
		return enableMapViewOnGeoCoordinateSectionField;
	}

	public void setEnableMapViewOnGeoCoordinateSectionField(boolean enableMapViewOnGeoCoordinateSectionField) {
		this.enableMapViewOnGeoCoordinateSectionField = enableMapViewOnGeoCoordinateSectionField;
	}

	public boolean isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps() {
		return enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;
	}

	public void setEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps(boolean enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps) {
		this.enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps = enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;
	}

	public int getGeoPositionRequestTimeInMinutes() {
		return geoPositionRequestTimeInMinutes;
	}

	public void setGeoPositionRequestTimeInMinutes(int geoPositionRequestTimeInMinutes) {
		this.geoPositionRequestTimeInMinutes = geoPositionRequestTimeInMinutes;
	}

	public boolean isGetGeoCoordinatesOnExecutionFromGooglePlayServices() {
		return getGeoCoordinatesOnExecutionFromGooglePlayServices;
	}

	public void setGetGeoCoordinatesOnExecutionFromGooglePlayServices(boolean getGeoCoordinatesOnExecutionFromGooglePlayServices) {
		this.getGeoCoordinatesOnExecutionFromGooglePlayServices = getGeoCoordinatesOnExecutionFromGooglePlayServices;
	}

	public boolean mustRequestGeoPositionWhenActivityTaskStarts() {
		return requestGeoPositionWhenActivityTaskStarts;
	}

	public void setRequestGeoPositionWhenActivityTaskStarts(boolean requestGeoPositionWhenActivityTaskStarts) {
		this.requestGeoPositionWhenActivityTaskStarts = requestGeoPositionWhenActivityTaskStarts;
	}

	public boolean isGroupingActivityTaskByActivityType() {
		return groupingActivityTaskByActivityType;
	}

	public void setGroupingActivityTaskByActivityType(boolean groupingActivityTaskByActivityType) {
		this.groupingActivityTaskByActivityType = groupingActivityTaskByActivityType;
	}

	public boolean isGroupsTasksByActivityType() {
		return groupsTasksByActivityType;
	}

	public void setGroupsTasksByActivityType(boolean groupsTasksByActivityType) {
		this.groupsTasksByActivityType = groupsTasksByActivityType;
	}

	public boolean isShowCounterGroupedTasks() {
		return showCounterGroupedTasks;
	}

	public void setShowCounterGroupedTasks(boolean showCounterGroupedTasks) {
		this.showCounterGroupedTasks = showCounterGroupedTasks;
	}

	public boolean isShowEndDateInCreateTask() {
		return showEndDateInCreateTask;
	}

	public void setShowEndDateInCreateTask(boolean showEndDateInCreateTask) {
		this.showEndDateInCreateTask = showEndDateInCreateTask;
	}

	public boolean isShowFirstTaskOnlyData() {
		return showFirstTaskOnlyData;
	}

	public void setShowFirstTaskOnlyData(boolean showFirstTaskOnlyData) {
		this.showFirstTaskOnlyData = showFirstTaskOnlyData;
	}

	public boolean isShowQueriesButton() {
		return showQueriesButton;
	}

	public void setShowQueriesButton(boolean showQueriesButton) {
		this.showQueriesButton = showQueriesButton;
	}

	public boolean mustShowRoutesButton() {
		return showRoutesButton;
	}

	public void setShowRoutesButton(boolean showRoutesButton) {
		this.showRoutesButton = showRoutesButton;
	}

	public boolean canCreateLocation() {
		return createLocation;
	}

	public void setCreateLocation(boolean createLocation) {
		this.createLocation = createLocation;
	}

	public boolean canEditLocation() {
		return editLocation;
	}

	public void setEditLocation(boolean editLocation) {
		this.editLocation = editLocation;
	}

	public int getRadiusKmForRouting() {
		return radiusKmForRouting;
	}

	public void setRadiusKmForRouting(int radiusKmForRouting) {
		this.radiusKmForRouting = radiusKmForRouting;
	}

	/**
	 * Raw code; getTaskExhibitionType gives the enum form of the same value.
	 */
	public int getTaskExhibitionTypeCode() {
		return taskExhibitionTypeCode;
	}

	public void setTaskExhibitionTypeCode(int taskExhibitionTypeCode) {
		this.taskExhibitionTypeCode = taskExhibitionTypeCode;
	}

	public int getViewTaskTypeLRCode() {
		return viewTaskTypeLRCode;
	}

	public void setViewTaskTypeLRCode(int viewTaskTypeLRCode) {
		this.viewTaskTypeLRCode = viewTaskTypeLRCode;
	}

	public int getActivityTaskViewTypeCode() {
		return activityTaskViewTypeCode;
	}

	public void setActivityTaskViewTypeCode(int activityTaskViewTypeCode) {
		this.activityTaskViewTypeCode = activityTaskViewTypeCode;
	}

	public String getTaskExhibitionField1() {
		return taskExhibitionField1;
	}

	public void setTaskExhibitionField1(String taskExhibitionField1) {
		this.taskExhibitionField1 = taskExhibitionField1;
	}

	public String getTaskExhibitionField2() {
		return taskExhibitionField2;
	}

	public void setTaskExhibitionField2(String taskExhibitionField2) {
		this.taskExhibitionField2 = taskExhibitionField2;
	}

	public String getTaskExhibitionField3() {
		return taskExhibitionField3;
	}

	public void setTaskExhibitionField3(String taskExhibitionField3) {
		this.taskExhibitionField3 = taskExhibitionField3;
	}

	public String getTaskExhibitionField4() {
		return taskExhibitionField4;
	}

	public void setTaskExhibitionField4(String taskExhibitionField4) {
		this.taskExhibitionField4 = taskExhibitionField4;
	}

	public String getUrlItemImageDefault() {
		return urlItemImageDefault;
	}

	public void setUrlItemImageDefault(String urlItemImageDefault) {
		this.urlItemImageDefault = urlItemImageDefault;
	}

	public String getUrlSectionImageDefault() {
		return urlSectionImageDefault;
	}

	public void setUrlSectionImageDefault(String urlSectionImageDefault) {
		this.urlSectionImageDefault = urlSectionImageDefault;
	}

	public String getUrlLocationImageDefault() {
		return urlLocationImageDefault;
	}

	public void setUrlLocationImageDefault(String urlLocationImageDefault) {
		this.urlLocationImageDefault = urlLocationImageDefault;
	}

	/**
	 * Converts the stored code on every call, so the int stays the only stored form. After
	 * setTaskExhibitionTypeCode, the next call returns the new type.
	 */
	public TasksExhibitionType getTaskExhibitionType() {
		return TasksExhibitionType.fromCode(taskExhibitionTypeCode);
	}

	/**
	 * Same conversion, for the code of tasks without an activity type.
	 */
	public TaskViewType getViewTaskTypeLR() {
		return TaskViewType.fromCode(viewTaskTypeLRCode);
	}

	/**
	 * Same conversion, for the code of a task's activities.
	 */
	public TaskViewType getActivityTaskViewType() {
		return TaskViewType.fromCode(activityTaskViewTypeCode);
	}

	/** The server address of the index 1-3 (currentUrlIndex picks the one in use). */
	public String getUrl(int index) {
		// Nested ternaries: 3 gives url3, 2 gives url2, and any other value (1, 0, a negative, 4
		// or more) falls to url1. getUrl(5) therefore returns url1 rather than failing.
		return index == 3 ? url3 : index == 2 ? url2 : url1;
	}

	public int getPort(int index) {
		// Same mapping for ports: getPort(2) returns port2, and getPort(0) returns port1.
		return index == 3 ? port3 : index == 2 ? port2 : port1;
	}

	public String getComplement(int index) {
		// Same mapping for complements, so one index picks the url, port and complement of a
		// single slot.
		return index == 3 ? complement3 : index == 2 ? complement2 : complement1;
	}

}
