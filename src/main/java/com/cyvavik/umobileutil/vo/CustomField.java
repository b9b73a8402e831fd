package com.cyvavik.umobileutil.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.cyvavik.umobileutil.type.CustomFieldFunctionType;

/**
 * Bean que representa um campo Lookup
 */
public class CustomField {

	/**
	 * Both lists start empty, never null, so size() works before any setter is called. The setters
	 * store the given Vector as it is, and passing null to setCodes makes size() throw.
	 */
	private Vector codes = new Vector();
	private Vector descriptions = new Vector();
	private String description = "";
	private boolean allowedToView = false;
	/**
	 * Newer custom fields (tasks, locations, custom entities): the server id, the type ("A"
	 * alphanumeric, "N" numeric, "D" date, "T" time, "L" list), whether the agent may edit it, its
	 * size, its function and its value (or values, for a list).
	 */
	private long centralId;
	private String type = "A";
	private boolean editable = false;
	private int size;
	private CustomFieldFunctionType function = CustomFieldFunctionType.NONE;
	private String value = "";
	private List<String> values = new ArrayList<String>();
	
	/**
	 * Captura os códigos do campo.
	 * @return códigos do campos.
	 */
	public Vector getCodes() {
		return codes;
	}
	/**
	 * Define os códigos do campo. 
	 * @param codes
	 */
	public void setCodes(Vector codes) {
		this.codes = codes;
	}
	/**
	 * Captura as descrições dos campos.
	 * @return descrições do campos.
	 */
	public Vector getDescriptions() {
		return descriptions;
	}
	/**
	 * Define as descrições do campo.
	 * @param descriptions
	 */
	public void setDescriptions(Vector descriptions) {
		this.descriptions = descriptions;
	}
	/**
	 * Captura o tamanho do vetor de códigos.
	 * @return o tamanho do vetor de códigos
	 */
	public int size(){
		// Counts codes only; the length of descriptions is not checked against it.
		return codes.size();
	}
	/**
	 * Captura a descrição do campo.
	 * @return descrição.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * Define a descrição do campo.
	 * @param description descrição.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Verifica se o campo é permitido visualizar.
	 * @return true or false
	 */
	public boolean isAllowedToView() {
		return allowedToView;
	}
	/**
	 * Define se o campo é permitido visualizar.
	 * @param allowedToView
	 */
	public void setAllowedToView(boolean allowedToView) {
		this.allowedToView = allowedToView;
	}
	public long getCentralId() {
		return centralId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public CustomFieldFunctionType getFunction() {
		return function;
	}

	public void setFunction(CustomFieldFunctionType function) {
		this.function = function;
	}

	/**
	 * The single value of the field (empty when it has none).
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The values of a list field ("L"); empty for a field with a single value.
	 */
	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	/** The field's alternative identifier (how code that knows the field by name finds it). */
	private String alternativeId = "";

	/** The CustomFieldEntityType code of the records the field belongs to. */
	private int entityType;

	/** The custom entity the field belongs to (entity type CUSTOM_ENTITY; 0 otherwise). */
	private long customEntityId;

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public int getEntityType() {
		return entityType;
	}

	public void setEntityType(int entityType) {
		this.entityType = entityType;
	}

	public long getCustomEntityId() {
		return customEntityId;
	}

	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
	}

	/**
	 * Devolve a descrição do campo.
	 * @return description.
	 */
	@Override
	public String toString(){
		// Any list showing this object displays its description, which is "" by default.
		return description;
	}
}
