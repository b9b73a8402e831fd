package com.cyvavik.umovandroid.model;

import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.util.UMovUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An answer to a field: the value the agent gave to one field of one item of one section, in one
 * execution of an activity of a task (the activity historical). It keeps what the screens show of the
 * field and the item, so the answers can be listed (check data, PDF) without the field. The answers go
 * to the server on sync: an answer is STATE_INCOMPLETE while its activity runs, STATE_COMPLETED when the
 * activity is finished (with the sync counter of the data package), STATE_READY_TO_BE_SENT once the
 * package is closed for sending.
 */
public class FieldHistorical implements Serializable, AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	private int activityHistoricalId;
	private int taskId;
	private int activityId;
	private int sectionId;
	private int itemGroupId;
	private int itemId;
	private long groupingDuplicateItemId;
	private int fieldId;
	private String fieldAlternativeId = "";
	/** the answer as stored and sent (list fields: the codes, separated by ";") */
	private String value = "";
	/** the answer as shown (list fields: the descriptions, separated by ";") */
	private String externalValue = "";
	private String lastValueSettedByValueExpressions = "";
	/** media answers: the file that holds the answer */
	private String mediaAnswerFileNameWithPath = "";
	/** STATE_* */
	private int state;
	private int syncCounter;
	private String answerDateTime = "";
	private String itemDescription = "";
	private String fieldDescription = "";
	private String fieldType = "";
	private String subType = "";
	private String fieldListType = "";
	private String applyMask = "";
	private int fieldDecimalSize;
	private String fieldFinancialSymbol = "";
	private boolean fieldShowAtCheckData = true;
	private boolean fieldShowAtItemsList;
	private transient Field field;

	public static final int STATE_INCOMPLETE = 0;
	public static final int STATE_COMPLETED = 1;
	public static final int STATE_READY_TO_BE_SENT = 2;

	/** Field types whose answer is a file (image, document, audio, video). */
	private static final String[] MEDIA_FIELD_TYPES = { "I", "DC", "AR", "VD" };

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public int getActivityHistoricalId() {
		return activityHistoricalId;
	}

	public void setActivityHistoricalId(int activityHistoricalId) {
		this.activityHistoricalId = activityHistoricalId;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getItemGroupId() {
		return itemGroupId;
	}

	public void setItemGroupId(int itemGroupId) {
		this.itemGroupId = itemGroupId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public long getGroupingDuplicateItemId() {
		return groupingDuplicateItemId;
	}

	public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
		this.groupingDuplicateItemId = groupingDuplicateItemId;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldAlternativeId() {
		return fieldAlternativeId;
	}

	public void setFieldAlternativeId(String fieldAlternativeId) {
		this.fieldAlternativeId = fieldAlternativeId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getExternalValue() {
		return externalValue;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}

	public String getLastValueSettedByValueExpressions() {
		return lastValueSettedByValueExpressions;
	}

	public void setLastValueSettedByValueExpressions(String lastValueSettedByValueExpressions) {
		this.lastValueSettedByValueExpressions = lastValueSettedByValueExpressions;
	}

	public String getMediaAnswerFileNameWithPath() {
		return mediaAnswerFileNameWithPath;
	}

	public void setMediaAnswerFileNameWithPath(String mediaAnswerFileNameWithPath) {
		this.mediaAnswerFileNameWithPath = mediaAnswerFileNameWithPath;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getSyncCounter() {
		return syncCounter;
	}

	public void setSyncCounter(int syncCounter) {
		this.syncCounter = syncCounter;
	}

	public String getAnswerDateTime() {
		return answerDateTime;
	}

	public void setAnswerDateTime(String answerDateTime) {
		this.answerDateTime = answerDateTime;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public String getFieldDescription() {
		return fieldDescription;
	}

	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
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

	public String getFieldListType() {
		return fieldListType;
	}

	public void setFieldListType(String fieldListType) {
		this.fieldListType = fieldListType;
	}

	public String getApplyMask() {
		return applyMask;
	}

	public void setApplyMask(String applyMask) {
		this.applyMask = applyMask;
	}

	public int getFieldDecimalSize() {
		return fieldDecimalSize;
	}

	public void setFieldDecimalSize(int fieldDecimalSize) {
		this.fieldDecimalSize = fieldDecimalSize;
	}

	public String getFieldFinancialSymbol() {
		return fieldFinancialSymbol;
	}

	public void setFieldFinancialSymbol(String fieldFinancialSymbol) {
		this.fieldFinancialSymbol = fieldFinancialSymbol;
	}

	public boolean isFieldShowAtCheckData() {
		return fieldShowAtCheckData;
	}

	public void setFieldShowAtCheckData(boolean fieldShowAtCheckData) {
		this.fieldShowAtCheckData = fieldShowAtCheckData;
	}

	public boolean isFieldShowAtItemsList() {
		return fieldShowAtItemsList;
	}

	public void setFieldShowAtItemsList(boolean fieldShowAtItemsList) {
		this.fieldShowAtItemsList = fieldShowAtItemsList;
	}

	/**
	 * The field answered, as loaded by the service; without it, a field built from what this answer
	 * keeps of it.
	 */
	public Field getField() {
		if (field == null) {
			Field answeredField = new Field();
			answeredField.setId(fieldId);
			answeredField.setAlternativeId(fieldAlternativeId);
			answeredField.setSectionId(sectionId);
			answeredField.setDescription(fieldDescription);
			answeredField.setFieldType(fieldType);
			answeredField.setSubType(subType);
			answeredField.setListType(fieldListType);
			answeredField.setApplyMask(applyMask);
			answeredField.setDecimalSize(fieldDecimalSize);
			answeredField.setFinancialSymbol(fieldFinancialSymbol);
			answeredField.setShowAtCheckData(fieldShowAtCheckData);
			answeredField.setShowAtItemList(fieldShowAtItemsList);
			answeredField.setEditable(false);
			return answeredField;
		}
		return field;
	}

	/** Copies what the screens show of the field onto this answer. */
	public void setFieldData(Field field) {
		this.field = field;
		this.fieldId = field.getId();
		this.fieldAlternativeId = field.getAlternativeId();
		this.fieldDescription = field.getDescription();
		this.fieldType = field.getFieldType();
		this.subType = field.getSubType();
		this.fieldListType = field.getListType();
		this.applyMask = field.getApplyMask();
		this.fieldDecimalSize = field.getDecimalSize();
		this.fieldFinancialSymbol = field.getFinancialSymbol();
		this.fieldShowAtCheckData = field.isShowAtCheckData();
		this.fieldShowAtItemsList = field.isShowAtItemList();
	}

	/** The answer is a file (image, document, audio, video). */
	public boolean isMediaAnswer() {
		for (String mediaFieldType : MEDIA_FIELD_TYPES) {
			if (mediaFieldType.equalsIgnoreCase(fieldType)) {
				return true;
			}
		}
		return false;
	}

	public boolean isCompleted() {
		return state != STATE_INCOMPLETE;
	}

	/** List answers: the chosen options (code and description). */
	public List<SimpleModel> getListValue() {
		List<SimpleModel> options = new ArrayList<SimpleModel>();
		if (TextUtils.isEmpty(value)) {
			return options;
		}
		String[] codes = value.split(";");
		String[] descriptions = externalValue == null ? new String[0] : externalValue.split(";");
		for (int i = 0; i < codes.length; i++) {
			options.add(new SimpleModel(codes[i], i < descriptions.length ? descriptions[i] : codes[i], ""));
		}
		return options;
	}

	/** The answer as text for the screens and the PDF. */
	public String getAnswerText(DateFormatter dateFormatter) {
		if ("D".equalsIgnoreCase(fieldType) && !TextUtils.isEmpty(value)) {
			try {
				Date date = dateFormatter.convertDBFormatToDate(value);
				return date == null ? value : dateFormatter.convertDateToLiteralFormat(date);
			} catch (RuntimeException e) {
				return value;
			}
		}
		if (("L".equalsIgnoreCase(fieldType) || "Q".equalsIgnoreCase(fieldType) || "R".equalsIgnoreCase(fieldType))
				&& !TextUtils.isEmpty(externalValue)) {
			return externalValue.replace(";", ", ");
		}
		return value == null ? "" : value;
	}

	/** The answer as an HTML block of the execution report (PDF): the field and its answer; images inline. */
	public String toHtml(DateFormatter dateFormatter, FieldHistoricalService fieldHistoricalService, UMovUtils uMovUtils) {
		StringBuilder html = new StringBuilder();
		html.append("<p><b>").append(Html.escapeHtml(fieldDescription == null ? "" : fieldDescription)).append("</b><br/>");
		if ("I".equalsIgnoreCase(fieldType) && !TextUtils.isEmpty(mediaAnswerFileNameWithPath)) {
			String image = readFileAsBase64(mediaAnswerFileNameWithPath);
			if (image != null) {
				html.append("<img style=\"max-width: 100%;\" src=\"data:image/jpeg;base64,").append(image).append("\"/>");
			}
		} else {
			html.append(Html.escapeHtml(getAnswerText(dateFormatter)));
		}
		html.append("</p>");
		return html.toString();
	}

	private static String readFileAsBase64(String fileNameWithPath) {
		File file = new File(fileNameWithPath);
		if (!file.isFile()) {
			return null;
		}
		byte[] bytes = new byte[(int) file.length()];
		try (FileInputStream input = new FileInputStream(file)) {
			int offset = 0;
			while (offset < bytes.length) {
				int read = input.read(bytes, offset, bytes.length - offset);
				if (read < 0) {
					break;
				}
				offset += read;
			}
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (IOException e) {
			return null;
		}
	}

}
