package com.cyvavik.umobileutil.vo;

import java.util.Vector;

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
