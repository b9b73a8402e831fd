package com.cyvavik.umobileutil.vo;

/**
 * Bean que representa o valor de uma expressão
 */
public class ValueExpressionVO extends ExpressionVO {
	
	/**
	 * Kept apart from the inherited objectId; both default to 0.
	 */
	private int fieldId;
	/*
	 * Indica se, na hora de calcular, o campo seja preenchido, considera-lo como zero quando vazio
	 */
	private boolean convertEmptyValuesToZero = false; 
	
	/**
	 * Obtém o id do campo
	 * @return fieldId
	 */
	public int getFieldId() {
		return fieldId;
	}
	/**
	 * Define o id do campo
	 * @param fieldId
	 */
	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}
	/**
	 * Verifica se deve converter valores vazios para zero.
	 * @return true or false
	 */
	public boolean mustConvertEmptyValuesToZero() {
		// False by default, so empty values are not treated as zero unless the setter is called.
		return convertEmptyValuesToZero;
	}
	/**
	 * Define se deve converter valores vazios para zero
	 * @param convertEmptyValuesToZero
	 */
	public void setConvertEmptyValuesToZero(boolean convertEmptyValuesToZero) {
		this.convertEmptyValuesToZero = convertEmptyValuesToZero;
	}
}
