/*
 * Describes one section of an activity: its place in the activity (activityId, orderIndex), the
 * rules for completing it, how its items are shown and found, and flags for its role, such as
 * finishing the activity or carrying a structural function. itemCompletionMode picks the
 * completion rule, and its int default 0 is ITEM_COMPLETION_MODE_MANDATORY_ITEMS. The int fields
 * structuralFunction and itemExhibitionTypeCode are read through the is*StructuralFunction
 * predicates and getItemExhibitionType. Two sections are equal exactly when their ids match, and
 * toHtml renders the description as an escaped heading for the execution report.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import com.cyvavik.umovandroid.model.larepublica.ItemExhibitionType;
import java.io.Serializable;

/**
 * A section of an activity: a page of the activity's work, with item groups, items and fields.
 * Sections come from the server on sync; complete and the exhibition type change on the device.
 */
public class Section implements Serializable, AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	/**
	 * The row id alone decides equals and hashCode. Changing it after the section is in a HashSet,
	 * or while it is a HashMap key, makes that entry unreachable.
	 */
	private int id;
	private String alternativeId = "";
	private String description = "";
	/** the activity (ActivityTask id) the section belongs to */
	private int activityId;
	private int orderIndex;
	private boolean mandatory;
	private boolean complete;
	/**
	 * Starts true, so a section stays visible unless setVisible(false) is called.
	 */
	private boolean visible = true;
	/** finishing this section finishes the activity */
	private boolean activityFinisher;
	/** a section that must be complete before this one (0: none) */
	private int predecessorSectionId;
	/** STRUCTURAL_FUNCTION_* */
	private int structuralFunction;
	/** ITEM_COMPLETION_MODE_* */
	private int itemCompletionMode;
	/**
	 * Holds the exhibition type as its stored int code. getItemExhibitionType and
	 * setItemExhibitionType convert it to and from ItemExhibitionType, and the int default applies
	 * until a code is set.
	 */
	private int itemExhibitionTypeCode;
	private boolean canChangeExibitionType;
	private int finalizationSectionIcon;
	private String urlIconDownload = "";
	private boolean consultationSection;
	private boolean focusOnFirstEditableField;
	private boolean canAlternateItemsOnFieldsScreen;
	private boolean executeItemOnlyBySearch;
	/** the items list opens with the search field focused */
	private boolean executeItemBySearchOrSelectWithFocus;
	/** the items list opens the barcode reader to pick the item */
	private boolean itemBarcodeFocus;
	/** the section has no item list: its fields are answered once */
	private boolean usingOnlyTheDefaultItem;
	private boolean showSomeFieldsPage;
	private boolean activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted;

	/**
	 * These are the values of structuralFunction. Each non-zero value has its own
	 * is*StructuralFunction predicate below, while STRUCTURAL_FUNCTION_NONE, the int default,
	 * matches none of them.
	 */
	public static final int STRUCTURAL_FUNCTION_NONE = 0;
	public static final int STRUCTURAL_FUNCTION_PAYMENT = 1;
	public static final int STRUCTURAL_FUNCTION_CREATE_TASK_FOR_SCHEDULING = 2;
	public static final int STRUCTURAL_FUNCTION_VIBRA_COMBO = 3;
	/** The section searches the items of the activity's other sections. */
	public static final int STRUCTURAL_FUNCTION_SEARCH = 4;

	/** The mandatory items must be answered. */
	public static final int ITEM_COMPLETION_MODE_MANDATORY_ITEMS = 0;
	/** One answered item completes the section. */
	public static final int ITEM_COMPLETION_MODE_JUST_ONE = 1;
	/** Every item must be answered. */
	public static final int ITEM_COMPLETION_MODE_ALL = 2;

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isActivityFinisher() {
		return activityFinisher;
	}

	public void setActivityFinisher(boolean activityFinisher) {
		this.activityFinisher = activityFinisher;
	}

	public int getPredecessorSectionId() {
		return predecessorSectionId;
	}

	public void setPredecessorSectionId(int predecessorSectionId) {
		this.predecessorSectionId = predecessorSectionId;
	}

	public int getStructuralFunction() {
		return structuralFunction;
	}

	public void setStructuralFunction(int structuralFunction) {
		this.structuralFunction = structuralFunction;
	}

	public int getItemCompletionMode() {
		return itemCompletionMode;
	}

	public void setItemCompletionMode(int itemCompletionMode) {
		this.itemCompletionMode = itemCompletionMode;
	}

	public int getItemExhibitionTypeCode() {
		return itemExhibitionTypeCode;
	}

	public void setItemExhibitionTypeCode(int itemExhibitionTypeCode) {
		this.itemExhibitionTypeCode = itemExhibitionTypeCode;
	}

	public boolean isCanChangeExibitionType() {
		return canChangeExibitionType;
	}

	public void setCanChangeExibitionType(boolean canChangeExibitionType) {
		this.canChangeExibitionType = canChangeExibitionType;
	}

	public int getFinalizationSectionIcon() {
		return finalizationSectionIcon;
	}

	public void setFinalizationSectionIcon(int finalizationSectionIcon) {
		this.finalizationSectionIcon = finalizationSectionIcon;
	}

	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public void setUrlIconDownload(String urlIconDownload) {
		this.urlIconDownload = urlIconDownload;
	}

	public boolean isConsultationSection() {
		return consultationSection;
	}

	public void setConsultationSection(boolean consultationSection) {
		this.consultationSection = consultationSection;
	}

	public boolean isFocusOnFirstEditableField() {
		return focusOnFirstEditableField;
	}

	public void setFocusOnFirstEditableField(boolean focusOnFirstEditableField) {
		this.focusOnFirstEditableField = focusOnFirstEditableField;
	}

	public boolean isCanAlternateItemsOnFieldsScreen() {
		return canAlternateItemsOnFieldsScreen;
	}

	public void setCanAlternateItemsOnFieldsScreen(boolean canAlternateItemsOnFieldsScreen) {
		this.canAlternateItemsOnFieldsScreen = canAlternateItemsOnFieldsScreen;
	}

	public boolean isExecuteItemOnlyBySearch() {
		return executeItemOnlyBySearch;
	}

	public void setExecuteItemOnlyBySearch(boolean executeItemOnlyBySearch) {
		this.executeItemOnlyBySearch = executeItemOnlyBySearch;
	}

	public boolean isExecuteItemBySearchOrSelectWithFocus() {
		return executeItemBySearchOrSelectWithFocus;
	}

	public void setExecuteItemBySearchOrSelectWithFocus(boolean executeItemBySearchOrSelectWithFocus) {
		this.executeItemBySearchOrSelectWithFocus = executeItemBySearchOrSelectWithFocus;
	}

	public boolean isItemBarcodeFocus() {
		return itemBarcodeFocus;
	}

	public void setItemBarcodeFocus(boolean itemBarcodeFocus) {
		this.itemBarcodeFocus = itemBarcodeFocus;
	}

	public boolean isUsingOnlyTheDefaultItem() {
		return usingOnlyTheDefaultItem;
	}

	public void setUsingOnlyTheDefaultItem(boolean usingOnlyTheDefaultItem) {
		this.usingOnlyTheDefaultItem = usingOnlyTheDefaultItem;
	}

	public void setShowSomeFieldsPage(boolean showSomeFieldsPage) {
		this.showSomeFieldsPage = showSomeFieldsPage;
	}

	public boolean isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted() {
		return activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted;
	}

	public void setActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(boolean activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted) {
		this.activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted = activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted;
	}

	/**
	 * Decodes the stored code with ItemExhibitionType.fromCode on every call; no enum value is
	 * kept in the object.
	 */
	public ItemExhibitionType getItemExhibitionType() {
		return ItemExhibitionType.fromCode(itemExhibitionTypeCode);
	}

	public void setItemExhibitionType(ItemExhibitionType itemExhibitionType) {
		// A null type is stored as LIST's code, so null never reaches getCode and the section
		// always keeps a code.
		this.itemExhibitionTypeCode = itemExhibitionType == null ? ItemExhibitionType.LIST.getCode() : itemExhibitionType.getCode();
	}

	/**
	 * Each predicate compares structuralFunction with one constant, so at most one of them is true
	 * at a time.
	 */
	public boolean isPaymentStructuralFunction() {
		return structuralFunction == STRUCTURAL_FUNCTION_PAYMENT;
	}

	public boolean isCreateTaskForSchedulingStructuralFunction() {
		return structuralFunction == STRUCTURAL_FUNCTION_CREATE_TASK_FOR_SCHEDULING;
	}

	public boolean isSearchStructuralFunction() {
		return structuralFunction == STRUCTURAL_FUNCTION_SEARCH;
	}

	/** The section's header in the execution report (PDF). */
	public String toHtml() {
		// escapeHtml keeps markup in the description from breaking the report, so "A & B" becomes
		// "<h2>A &amp; B</h2>". A null description gives an empty "<h2></h2>".
		return "<h2>" + android.text.Html.escapeHtml(description == null ? "" : description) + "</h2>";
	}

	public boolean isVibraComboStructuralFunction() {
		return structuralFunction == STRUCTURAL_FUNCTION_VIBRA_COMBO;
	}

	@Override
	public boolean equals(Object other) {
		// Equality uses only the id. Two copies of the same section loaded at different times are
		// equal even if complete or visible differ, and sections that both still have id 0 are
		// equal too.
		return other instanceof Section && ((Section) other).id == id;
	}

	@Override
	public int hashCode() {
		// Returns the id to agree with equals: equal sections share an id and so share a hash.
		return id;
	}

	@Override
	public String toString() {
		// Returns the description, so a list built on toString shows section names.
		return description;
	}

}
