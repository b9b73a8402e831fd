/*
 * Describes one section field as it comes down on sync: its type code, input method, sizes and
 * mask, list data, display and edit flags, defaults and external-connector JSON. The TYPE_* and
 * INPUT_METHOD_* constants only make sense together: the helper methods check the type first,
 * because the same method number means different things per type, e.g. 1 is gallery for images,
 * QR-only for barcodes and emojis for qualifications. The mask helpers read applyMask alone.
 * Identity rests on id, so equals and hashCode ignore every other property.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import java.io.Serializable;

/**
 * A field of a section: one question the agent answers for each item (the "section field").
 * Fields come from the server on sync; invisibleByExpressions is set on the device by the expressions.
 */
public class Field implements Serializable, AutoIncrementIndex, BaseEntity {

	/**
	 * Fixed at 1L so serialized fields keep loading while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String alternativeId = "";
	private int sectionId;
	private int orderIndex;
	/**
	 * Text properties start as "", so their getters return non-null values until a setter is given
	 * null.
	 */
	private String description = "";
	/** TYPE_* (N numeric, A text, D date, L list, I image, ...) */
	private String fieldType = "";
	private String subType = "";
	/** how the answer is collected; its meaning depends on the type (INPUT_METHOD_*) */
	private int inputMethod;
	private int fieldSize;
	private int decimalSize;
	/** APPLY_MASK_MONETARY, APPLY_MASK_DECIMAL, or a text mask (# a digit) */
	private String applyMask = "";
	private String financialSymbol = "";
	/** list fields: "code;description" lines, or the custom field it reads */
	private String listData = "";
	private String listType = "";
	/**
	 * Editable, acceptNull, visible and showAtCheckData default to true, while the other flags
	 * default to false, so a field the server leaves unset is shown, editable and optional.
	 */
	private boolean editable = true;
	private boolean acceptNull = true;
	private boolean visible = true;
	private boolean showAtItemList;
	private boolean showAtCheckData = true;
	private boolean hasEditPhoto;
	private boolean mustGoFowardOnFieldsScreenAfterToReceiveAnswer;
	private boolean userMustWaitForGeopositionToLeaveFieldsScreen;
	private int structuralFunction;
	/** JSON settings of the external connector */
	private String additionalSettings = "";
	private String jsonBodyRequest = "";
	private String jsonResponseReaderRules = "";
	private String defaultValue = "";
	/**
	 * Kept apart from visible, so the server's setting survives when the expressions hide a field
	 * and later show it again.
	 */
	private boolean invisibleByExpressions;

	/**
	 * Type codes are whole strings, some of two letters, so compare the full value: "D" is a date
	 * but "DC" a document, and a first-letter test would mix them up.
	 */
	public static final String TYPE_NUMERIC = "N";
	public static final String TYPE_ALPHANUMERIC = "A";
	public static final String TYPE_DATE = "D";
	public static final String TYPE_HOUR = "H";
	public static final String TYPE_LIST = "L";
	public static final String TYPE_IMAGE = "I";
	public static final String TYPE_CHRONOMETER = "C";
	public static final String TYPE_BARCODE = "B";
	public static final String TYPE_GEOCOORDINATE = "G";
	public static final String TYPE_QUALIFICATION = "Q";
	public static final String TYPE_EXTERNAL_CONNECTOR = "R";
	public static final String TYPE_DOCUMENT = "DC";
	public static final String TYPE_AUDIO_RECORDER = "AR";
	public static final String TYPE_VIDEO = "VD";

	/** Image input methods. */
	public static final int INPUT_METHOD_IMAGE_CAMERA = 0;
	/**
	 * The image input methods run 0 to 3; the value only counts as an image method when fieldType
	 * is TYPE_IMAGE.
	 */
	public static final int INPUT_METHOD_IMAGE_GALLERY = 1;
	public static final int INPUT_METHOD_IMAGE_SIGNATURE = 2;
	public static final int INPUT_METHOD_IMAGE_DRAW = 3;
	/** Barcode input methods. */
	public static final int INPUT_METHOD_BARCODE_ANY = 0;
	/**
	 * Shares the value 1 with INPUT_METHOD_IMAGE_GALLERY and INPUT_METHOD_QUALIFICATION_EMOJIS,
	 * which is why every helper checks fieldType as well.
	 */
	public static final int INPUT_METHOD_BARCODE_ONLY_QR_CODE = 1;
	/** Qualification input method with emojis. */
	public static final int INPUT_METHOD_QUALIFICATION_EMOJIS = 1;

	/**
	 * These mask codes are compared with applyMask, not with fieldType, so APPLY_MASK_DECIMAL's
	 * "D" never clashes with TYPE_DATE.
	 */
	public static final String APPLY_MASK_MONETARY = "M";
	public static final String APPLY_MASK_DECIMAL = "D";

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

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public int getInputMethod() {
		return inputMethod;
	}

	public void setInputMethod(int inputMethod) {
		this.inputMethod = inputMethod;
	}

	public int getFieldSize() {
		return fieldSize;
	}

	public void setFieldSize(int fieldSize) {
		this.fieldSize = fieldSize;
	}

	public int getDecimalSize() {
		return decimalSize;
	}

	public void setDecimalSize(int decimalSize) {
		this.decimalSize = decimalSize;
	}

	public String getApplyMask() {
		return applyMask;
	}

	public void setApplyMask(String applyMask) {
		this.applyMask = applyMask;
	}

	public String getFinancialSymbol() {
		return financialSymbol;
	}

	public void setFinancialSymbol(String financialSymbol) {
		this.financialSymbol = financialSymbol;
	}

	public String getListData() {
		return listData;
	}

	public void setListData(String listData) {
		this.listData = listData;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isAcceptNull() {
		return acceptNull;
	}

	public void setAcceptNull(boolean acceptNull) {
		this.acceptNull = acceptNull;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isShowAtItemList() {
		return showAtItemList;
	}

	public void setShowAtItemList(boolean showAtItemList) {
		this.showAtItemList = showAtItemList;
	}

	public boolean isShowAtCheckData() {
		return showAtCheckData;
	}

	public void setShowAtCheckData(boolean showAtCheckData) {
		this.showAtCheckData = showAtCheckData;
	}

	public boolean isHasEditPhoto() {
		return hasEditPhoto;
	}

	public void setHasEditPhoto(boolean hasEditPhoto) {
		this.hasEditPhoto = hasEditPhoto;
	}

	public boolean isMustGoFowardOnFieldsScreenAfterToReceiveAnswer() {
		return mustGoFowardOnFieldsScreenAfterToReceiveAnswer;
	}

	public void setMustGoFowardOnFieldsScreenAfterToReceiveAnswer(boolean mustGoFowardOnFieldsScreenAfterToReceiveAnswer) {
		this.mustGoFowardOnFieldsScreenAfterToReceiveAnswer = mustGoFowardOnFieldsScreenAfterToReceiveAnswer;
	}

	public boolean isUserMustWaitForGeopositionToLeaveFieldsScreen() {
		return userMustWaitForGeopositionToLeaveFieldsScreen;
	}

	public void setUserMustWaitForGeopositionToLeaveFieldsScreen(boolean userMustWaitForGeopositionToLeaveFieldsScreen) {
		this.userMustWaitForGeopositionToLeaveFieldsScreen = userMustWaitForGeopositionToLeaveFieldsScreen;
	}

	public int getStructuralFunction() {
		return structuralFunction;
	}

	public void setStructuralFunction(int structuralFunction) {
		this.structuralFunction = structuralFunction;
	}

	public String getAdditionalSettings() {
		return additionalSettings;
	}

	public void setAdditionalSettings(String additionalSettings) {
		this.additionalSettings = additionalSettings;
	}

	public String getJsonBodyRequest() {
		return jsonBodyRequest;
	}

	public void setJsonBodyRequest(String jsonBodyRequest) {
		this.jsonBodyRequest = jsonBodyRequest;
	}

	public String getJsonResponseReaderRules() {
		return jsonResponseReaderRules;
	}

	public void setJsonResponseReaderRules(String jsonResponseReaderRules) {
		this.jsonResponseReaderRules = jsonResponseReaderRules;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isInvisibleByExpressions() {
		return invisibleByExpressions;
	}

	public void setInvisibleByExpressions(boolean invisibleByExpressions) {
		this.invisibleByExpressions = invisibleByExpressions;
	}

	public boolean hasDecimalSize() {
		// Only a positive count means decimals, so 0 or a negative value is treated as none.
		return decimalSize > 0;
	}

	public boolean isInputMethodWithDraw() {
		// Both checks are needed: inputMethod 3 on a non-image field is false here.
		// equalsIgnoreCase also accepts "i", so fieldType "i" with method 3 gives true.
		return TYPE_IMAGE.equalsIgnoreCase(fieldType) && inputMethod == INPUT_METHOD_IMAGE_DRAW;
	}

	public boolean isInputMethodWithSignature() {
		return TYPE_IMAGE.equalsIgnoreCase(fieldType) && inputMethod == INPUT_METHOD_IMAGE_SIGNATURE;
	}

	public boolean inputMethodWithOnlyQRCode() {
		// For fieldType "B" with method 1 this is true, while an image with method 1, the gallery,
		// gives false.
		return TYPE_BARCODE.equalsIgnoreCase(fieldType) && inputMethod == INPUT_METHOD_BARCODE_ONLY_QR_CODE;
	}

	public boolean isEmojiQualificationInputMethodType() {
		// True only for a qualification field with method 1; a qualification with method 0 gives
		// false.
		return TYPE_QUALIFICATION.equalsIgnoreCase(fieldType) && inputMethod == INPUT_METHOD_QUALIFICATION_EMOJIS;
	}

	/** The answer is shown with a monetary or a decimal mask. */
	public boolean useMonetaryOrDecimalMask() {
		// Matching ignores case, so "m" counts as monetary; an empty mask or a text mask such as
		// "##-##" gives false, and calling equalsIgnoreCase on the constant keeps a null applyMask
		// from throwing.
		return APPLY_MASK_MONETARY.equalsIgnoreCase(applyMask) || APPLY_MASK_DECIMAL.equalsIgnoreCase(applyMask);
	}

	/** The answer is shown with the decimal mask (not the monetary one). */
	public boolean useDecimalNumericMask() {
		// "M" is true in useMonetaryOrDecimalMask but false here, which lets callers tell a
		// monetary mask from a decimal one.
		return APPLY_MASK_DECIMAL.equalsIgnoreCase(applyMask);
	}

	@Override
	public boolean equals(Object other) {
		// Compared by id only, so two Field objects with the same id are equal even if their
		// sections or descriptions differ.
		return other instanceof Field && ((Field) other).id == id;
	}

	@Override
	public int hashCode() {
		// Returns id unchanged, which agrees with equals since both use nothing but id.
		return id;
	}

	@Override
	public String toString() {
		// Widgets that render items through toString show the description, which is "" until set.
		return description;
	}

}
