package com.cyvavik.umobileutil.util;

import java.util.Hashtable;

/**
 * Esta classe é responsável por realizar validações em objetos.
 */
public class ValuesValidator {

	/**
	 * Valida se os valores estão vazios ou não. So serão considerados válidos a {@code String}, não nulos e com 
	 * {@code String}s que possuam conteúdo.
	 * @param convertedValue valor a ser convertido
	 * @return true, se o valor estiver vazio, false se houver valor
	 * - definido o retorno inicial como true
	 * - se valorConvertido é diferente de null
	 *  - se valorConvertido é uma String
	 *   - se tamanho da String de valorConvertido não é zero, definir toReturn como false
	 *  - senão definir toReturn como false
	 */
	public boolean isEmptyValue(Object convertedValue){
		
		// Only null or a blank String counts as empty; whitespace-only text is blank. Any
		// non-String object is never empty.
		boolean valueToReturn = true;
		
		if (convertedValue != null){
			if (convertedValue instanceof String){
				if (((String)convertedValue).trim().length()!=0)
					valueToReturn = false;
			}else
				valueToReturn = false;
		}
		
		return valueToReturn;
	}
	
	/**
	 * Verifica se o tamanho numérico (na parte inteira) de um valor excede a um determinado limite.
	 * @param value valor a ser verificado
	 * @param absoluteSize algarismos a serem considerados
	 * @return true, se o valor excder o tamanho pedido, false se o valor for menos o igual ao tamanho pedido
	 * - criado o valor de retorno
	 * - convertido o valor em um número
	 * - verificada a posição do ponto (se tiver.. ), se tiver havia decimais e é considerada apenas a parte antes do ponto
	 * - se o tamanho da parte inteira é maior que absoluteSize, definir para retorno true
	 */
	public boolean isIntegerAlgarismsCountGreaterThanMax(String value, int absoluteSize){
		
		boolean valueToReturn = false;
		// Digits are counted on Number's string form, not on the raw input, so the count follows
		// that representation.
		Number n = new Number(value);
		String valorLimpo = n.toString();
		int indxPoint = valorLimpo.indexOf('.');
		int tamanhoAbsoluto = 0;
		// Counts characters before the '.', so any sign or other character in that part is counted
		// too. If toString gives "1234.5", the integer part is 4 characters and exceeds a limit of
		// 3.
		if (indxPoint != -1)
			tamanhoAbsoluto = valorLimpo.substring(0, valorLimpo.indexOf('.')).length();
		else
			tamanhoAbsoluto = valorLimpo.length();

		if (tamanhoAbsoluto > absoluteSize)
			valueToReturn = true;
		
		return valueToReturn;
	}
	
	/**
	 * Verifica se o tamanho numérico (na parte decimal) de um valor excede a um determinado limite.
	 * @param value valor a ser verificado
	 * @param decimalSize algarismos a serem considerados
	 * @return true, se o valor excder o tamanho pedido, {@code false} se o valor for menos o igual ao tamanho pedido
	 * - criado o valor de retorno
	 * - convertido o valor em um número
	 * - verificada a posição do ponto (se tiver.. ), se tiver é considerada a parte depois do ponto, senão o tamanho decimal é zero
	 * - se o tamanho da parte decimal é maior que decimalSize, definir para retorno true
	 */
	public boolean isDecimalAlgarismsCountGreaterThanMax(String value, int decimalSize){
		
		boolean valueToReturn = false;
		int tamanhoDecimal = 0;
		Number n = new Number(value);
		String valorLimpo = n.toString();
		
		// With no '.', the decimal count is zero, so the value passes any decimalSize of 0 or
		// more.
		if (valorLimpo.indexOf('.') != -1)
			tamanhoDecimal = valorLimpo.substring(valorLimpo.indexOf('.')+1).length();
		
		if (tamanhoDecimal > decimalSize)
			valueToReturn = true;
		
		return valueToReturn;
	}
	
	/***
	 * Verifica se o valor contém algum caracter inválido.
	 * @param value valor a ser verificado
	 * @return true, se o valor contiver algum caracter inválido, false caso contrário
	 * - criado o retorno e definido como false
	 * - verificando se *valor* é diferente de null
	 *  - definido como caracteresInvalidos o resultado da pesquisa de vários caracteres ("ou")
	 */
	public boolean containsInvalidCharacters(Object value){
		
		boolean valueToReturn = false;
		
		// Null, non-String values and blank strings always return false.
		if (value instanceof String){
			String val = (String)value;
			if (val != null && val.trim().length()>0){
				// These seven characters must stay the same as those in getInvalidCharactersArray.
				valueToReturn = ((val.indexOf('|') > -1 || val.indexOf('^') > -1 || val.indexOf('*') > -1 || val.indexOf('=') > -1 || val.indexOf('%') > -1 || val.indexOf('[') > -1 || val.indexOf(']') > -1));
			}
		}
			
		return valueToReturn;
	}
	
	/**
	 * Obtém um array com todos os caracteres inválidos na aplicação.
	 * @return {@code char[]} com os caracteres
	 * - retornado um array char preenchido com os caracteres
	 */
	public char[] getInvalidCharactersArray(){
		
		// Builds a new array on every call, so a caller that changes the returned array affects no
		// one else.
		char[] vec = new char[]{'|', '^', '*', '=', '%', '[', ']'};
		
		return vec;
	}
	
	/**
	 * Obtém um objeto do tipo {@code Hashtable} contendo todos os caracteres inválidos da aplicação como chave/valor. Caso um
	 * caracter seja localizado, ele deve ser considerado como inválido.
	 * @return {@code Hashtable} contendo os caracteres inválidos
	 * - obtido um array de char dos caracteres inválidos
	 * - criado um objeto Hashtable de retorno
	 * - para cada item do array de char
	 *  - criado um objeto caracter 
	 *  - colocado no retorno o objeto caracter [chave] e o objeto [valor]
	 */
	public Hashtable getInvalidCharactersSet(){
		
		char[] vec = getInvalidCharactersArray();
		// Each character maps to itself; getStringWithoutInvalidCharacters uses only key presence.
		Hashtable toReturn = new Hashtable();
		
		for (int i = 0; i < vec.length; i++) {
			Character c = new Character(vec[i]);
			toReturn.put(c, c);
		}
		
		return toReturn;
	}
	
	/**
	 * Obtém uma String equivalente ao valor recebido por parâmetro, descartando do resultado os caracteres inválidos que foram identificados
	 * em {@code getInvalidCharactersSet()}.
	 * @param value String a ser verificada
	 * @return String contendo o valor sem os caracteres inválidos
	 * - recebida a String *value*
	 * - criado um StringBuffer de resposta
	 * - obtido o conjunto de caracteres inválidos
	 * - para caracter de 0 ao tamanho da String
	 *  - verificado se valor[caracter] não está em caracteresInválidos
	 *   - concatenado o caracter[caracter] ao resposta
	 */
	public String getStringWithoutInvalidCharacters(String value){
		
		// value must not be null. "a|b=c" becomes "abc". The invalid set is rebuilt on every call.
		StringBuffer toReturn = new StringBuffer();
		
		Hashtable charsInvalid =  this.getInvalidCharactersSet();
		
		for (int caracter = 0; caracter < value.length(); caracter++) {
			char c = value.charAt(caracter);
			// Hashtable keys are objects, so each char is boxed; Character equality compares the
			// char value.
			if (charsInvalid.containsKey(new Character(c)) == false)
				toReturn.append(c);
		}
		
		return toReturn.toString();
	}
	
	
}
