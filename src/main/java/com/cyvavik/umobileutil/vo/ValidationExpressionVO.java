package com.cyvavik.umobileutil.vo;

/**
 * Bean que representa a validação de uma expressão
 */
public class ValidationExpressionVO extends ExpressionVO {
	
	/*
	 * Selecionar o que será feito se a validacão retornar false
	 */
	/**Caso retorne falso, mostrar a mensagem definida, mas não deixar que o usuário salve até que a resposta fique ok*/
	public static final int IF_FALSE_MUST_BLOCK = 0;
	/**Caso retorne falso, mostrar a mensagem definida, mas deixar que o usuário salve.*/
	public static final int IF_FALSE_MUST_SHOW_WARNING = 1;
	/**Caso retorne falso, desabilitar o campo, limpar seu conteúdo e torná-lo não visível.*/
	public static final int IF_FALSE_MUST_HIDE_FIELD_AND_CLEAR_AND_DISABLE_NEW_VALUES = 0;
	/**Caso a validação não retorne verdadeiro, tornar o campo não visível, mas não limpar seu conteúdo nem desabilitar*/
	public static final int IF_FALSE_MUST_HIDE_FIELD_BUT_KEEP_VALUE = 2;
	
	/**Indica a configuração de que um campo deve ser mostrado apenas em casos específicos*/
	public static final int IF_FALSE_HIDE_ITEM = 2;
	
	//=========================================================================================
	
	private int whatDoIfReturnsFalse;//configurações
	/**
	 * Starts as "" rather than null; setValidationMessage stores any value it is given.
	 */
	private String validationMessage = "";
	
	/**
	 * Obtém a expressão de configuração de quando retornar falso
	 * @return whatDoIfReturnsFalse
	 */
	public int getWhatDoIfReturnsFalse() {
		// The IF_FALSE constants share values: 0 for block and for hide-and-clear, 2 for
		// hide-but-keep and IF_FALSE_HIDE_ITEM. The number alone cannot tell which one was set,
		// and the default 0 equals IF_FALSE_MUST_BLOCK.
		return whatDoIfReturnsFalse;
	}
	/**
	 * Define a expressão de configuração de quando retornar falso
	 * @param whatDoIfReturnsFalse
	 */
	public void setWhatDoIfReturnsFalse(int whatDoIfReturnsFalse) {
		this.whatDoIfReturnsFalse = whatDoIfReturnsFalse;
	}
	/**
	 * Obtém a mensagem para mostrar para validação
	 * @return validationMessage
	 */
	public String getValidationMessage() {
		return validationMessage;
	}
	/**
	 * Define a mensagem para mostrar para validação
	 * @param validationMessage
	 */
	public void setValidationMessage(String validationMessage) {
		this.validationMessage = validationMessage;
	}
}
