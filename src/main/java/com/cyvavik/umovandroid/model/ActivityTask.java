/*
 * Holds the settings of one activity of a task as plain fields with getters and setters, and
 * nothing is checked or derived when they are set. Identity rests on the server id alone: equals
 * and hashCode both use id, so two copies with the same id are interchangeable as map keys or list
 * entries, while toString shows the description.
 */
package com.cyvavik.umovandroid.model;

/**
 * An activity a task asks for (ACTIVITYTASK): how it is executed (photos, GPS, accelerated,
 * consultation) and what happens after it is finished (executionType, communicationType).
 */
public class ActivityTask implements java.io.Serializable {

	/**
	 * Kept fixed so a serialized ActivityTask still reads back after fields are added; changing it
	 * makes earlier serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/** the server's id of the activity */
	private int id;
	/**
	 * Text fields start as "" so their getters and toString give "" rather than null, unless a
	 * setter is handed null, which the setters let through.
	 */
	private String description = "";
	private String alternativeId = "";
	/** 0: no activity type */
	private long activityTypeId;
	/** after finishing: 0 back to the task (or loop), 1 back to the task list, 2 returned from field */
	private int executionType;
	/** after finishing: 0 ask to sync, 1 sync, 2 no sync */
	private int communicationType;
	/** executionType 0: start the activity again */
	private boolean loopExecution;
	/**
	 * When photosMaxCount is passed to PhotoManager.loadPhotos, photo slots run from 1 to that
	 * count; with 0, getNextFreePhotoNumber(0, 0) checks no slot, returns -1, and the agent stays
	 * on slot 1.
	 */
	private int photosMinCount;
	private int photosMaxCount;
	private boolean takePhotos;
	/** executed straight from the task list, without the activity screens */
	private boolean accelerated;
	/** only shows data, nothing is answered */
	private boolean consultation;
	private boolean finalizedFromActivityFinisherSection;
	private boolean gpsMandatory;
	private boolean showGpsNotCapturedConfirmationMessage;
	private boolean profileStructuralFunction;
	private boolean shareDataWithUMovApps;
	private boolean showShareDataButton;
	private boolean showExecutionsOnDashboard;
	private boolean updateItemSearaStructuralFunction;
	private boolean calculateTraveledDistance;
	/** 0: finishing asks no confirmation; otherwise confirmClosureMessage is asked */
	private int confirmClosure;
	private String confirmClosureMessage = "";
	/** the tip of each photo slot, separated by ";" */
	private String photosTips = "";
	/** position in lists */
	private int sequence;
	/** left incomplete in the current task (set by ActivityTaskService) */
	private boolean incompleted;

	/**
	 * Also the value that equals and hashCode rest on.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Changing id while the object is a key in a HashMap or an entry in a HashSet changes its
	 * hash, so it is no longer found there.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public long getActivityTypeId() {
		return activityTypeId;
	}

	public void setActivityTypeId(long activityTypeId) {
		this.activityTypeId = activityTypeId;
	}

	public int getExecutionType() {
		return executionType;
	}

	public void setExecutionType(int executionType) {
		this.executionType = executionType;
	}

	public int getCommunicationType() {
		return communicationType;
	}

	public void setCommunicationType(int communicationType) {
		this.communicationType = communicationType;
	}

	public boolean isLoopExecution() {
		return loopExecution;
	}

	public void setLoopExecution(boolean loopExecution) {
		this.loopExecution = loopExecution;
	}

	public int getPhotosMinCount() {
		return photosMinCount;
	}

	public void setPhotosMinCount(int photosMinCount) {
		this.photosMinCount = photosMinCount;
	}

	public int getPhotosMaxCount() {
		return photosMaxCount;
	}

	public void setPhotosMaxCount(int photosMaxCount) {
		this.photosMaxCount = photosMaxCount;
	}

	public boolean isTakePhotos() {
		return takePhotos;
	}

	public void setTakePhotos(boolean takePhotos) {
		this.takePhotos = takePhotos;
	}

	public boolean isAccelerated() {
		return accelerated;
	}

	public void setAccelerated(boolean accelerated) {
		this.accelerated = accelerated;
	}

	public boolean isConsultation() {
		return consultation;
	}

	public void setConsultation(boolean consultation) {
		this.consultation = consultation;
	}

	public boolean isFinalizedFromActivityFinisherSection() {
		return finalizedFromActivityFinisherSection;
	}

	public void setFinalizedFromActivityFinisherSection(boolean finalizedFromActivityFinisherSection) {
		this.finalizedFromActivityFinisherSection = finalizedFromActivityFinisherSection;
	}

	public boolean isGpsMandatory() {
		return gpsMandatory;
	}

	public void setGpsMandatory(boolean gpsMandatory) {
		this.gpsMandatory = gpsMandatory;
	}

	/**
	 * Read with a get prefix, unlike the other flags, and the share button flag with mustShow;
	 * callers must use these exact names.
	 */
	public boolean getShowGpsNotCapturedConfirmationMessage() {
		return showGpsNotCapturedConfirmationMessage;
	}

	public void setShowGpsNotCapturedConfirmationMessage(boolean showGpsNotCapturedConfirmationMessage) {
		this.showGpsNotCapturedConfirmationMessage = showGpsNotCapturedConfirmationMessage;
	}

	public boolean isProfileStructuralFunction() {
		return profileStructuralFunction;
	}

	public void setProfileStructuralFunction(boolean profileStructuralFunction) {
		this.profileStructuralFunction = profileStructuralFunction;
	}

	public boolean isShareDataWithUMovApps() {
		return shareDataWithUMovApps;
	}

	public void setShareDataWithUMovApps(boolean shareDataWithUMovApps) {
		this.shareDataWithUMovApps = shareDataWithUMovApps;
	}

	public boolean mustShowShareDataButton() {
		return showShareDataButton;
	}

	public void setShowShareDataButton(boolean showShareDataButton) {
		this.showShareDataButton = showShareDataButton;
	}

	public boolean isShowExecutionsOnDashboard() {
		return showExecutionsOnDashboard;
	}

	public void setShowExecutionsOnDashboard(boolean showExecutionsOnDashboard) {
		this.showExecutionsOnDashboard = showExecutionsOnDashboard;
	}

	public boolean isUpdateItemSearaStructuralFunction() {
		return updateItemSearaStructuralFunction;
	}

	public void setUpdateItemSearaStructuralFunction(boolean updateItemSearaStructuralFunction) {
		this.updateItemSearaStructuralFunction = updateItemSearaStructuralFunction;
	}

	public boolean isCalculateTraveledDistance() {
		return calculateTraveledDistance;
	}

	public void setCalculateTraveledDistance(boolean calculateTraveledDistance) {
		this.calculateTraveledDistance = calculateTraveledDistance;
	}

	public int getConfirmClosure() {
		return confirmClosure;
	}

	public void setConfirmClosure(int confirmClosure) {
		this.confirmClosure = confirmClosure;
	}

	public String getConfirmClosureMessage() {
		return confirmClosureMessage;
	}

	public void setConfirmClosureMessage(String confirmClosureMessage) {
		this.confirmClosureMessage = confirmClosureMessage;
	}

	public String getPhotosTips() {
		return photosTips;
	}

	public void setPhotosTips(String photosTips) {
		this.photosTips = photosTips;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public boolean isIncompleted() {
		return incompleted;
	}

	public void setIncompleted(boolean incompleted) {
		this.incompleted = incompleted;
	}

	/**
	 * Only the id is compared, so an ActivityTask with the same id but another description or
	 * other flags is equal, and instanceof also lets a subclass with that id match.
	 * TaskExecutionManager.setCurrentActivityTask compares by reference instead, so an equal but
	 * distinct copy still clears the current sections there.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof ActivityTask && ((ActivityTask) other).id == id;
	}

	/**
	 * Returns the id itself, consistent with equals: two copies with id 42 both hash to 42 and
	 * find each other as HashMap keys.
	 */
	@Override
	public int hashCode() {
		return id;
	}

	/**
	 * Gives the description as display text; a null stored through setDescription comes out as
	 * null.
	 */
	@Override
	public String toString() {
		return description;
	}

}
