package com.cyvavik.umobileutil.util;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Esta classe provê métodos para conversão de listas de elementos siap para serem apresentadas em listas (como por exemplo em combos)
 * em índices (representados por {@code int}).
 * É possivel também fazer o inverso, ou seja, obter o elemento da lista através da localização.
 */
public class SectionFieldValuesConverter {

	/**
	 * Converte o texto no padrão do banco de dados em um objeto do tipo {@code Date}.
	 * @param formatedText texto em formato do banco
	 * @return {@code Date} convertendo o texto passado por parâmetro
	 * - capturada a instancia de DateFormatter
	 * - chamado o método de conversão
	 */
	public Date convertFormatedTextToDate(String formatedText){		
		// Builds a new DateFormatter on every call, so no formatter state carries over from one
		// conversion to the next.
		return new DateFormatter().convertDBFormatToDate(formatedText);
	}
	
	/**
	 * Converte o texto no padrão do banco de dados em um objeto do tipo {@code Date}, informando quais formatos de data e hora são 
	 * esperados.
	 * @param formatedText texto em formato do banco
	 * @param containsDate informa que o texto contém a parte da data
	 * @param containsTime informa que o texto contém a parte do tempo
	 * @return {@code Date} convertendo o texto passado por parâmetro
	 * - capturada a instancia de DateFormatter
	 * - chamado o método de conversão
	 */
	public Date convertFormatedTextToDate(String formatedText, boolean containsDate, boolean containsTime){		
		return new DateFormatter().convertDBFormatToDate(formatedText, containsDate, containsTime);
	}
	
	/**
	 * Converte um objeto do tipo {@code Date} em um texto no padrão do banco de dados.
	 * @param date data a ser convertida em texto
	 * @param containsDate informa que o texto deve conter a parte da data
	 * @param containsTime informa que o texto deve conter a parte do tempo
	 * @return {@code String} convertendo o texto passado por parâmetro
	 * - capturada a instancia de DateFormatter
	 * - chamado o método de conversão
	 */
	public String convertDateToFormatedText(Date date, boolean containsDate, boolean containsTime){		
		return new DateFormatter().convertDateToDBFormat(date, containsDate, containsTime);
	}
	
	/**
	 * Converte um valor booleano em uma string, que equivale a um estado {@code Verdadeiro}, ou a um estado {@code Falso}.
	 * @param booleanValue valor a ser convertido
	 * @param trueEquivalentString texto que será utilizado como equivalência de {@code Verdadeiro}
	 * @param falseEquivalentString texto que será utilizado como equivalência de {@code Falso}
	 * @return {@code String} convertendo o valor booleano passado por parâmetro
	 * - definido o valor se booleanValue for true, senão o contrário
	 */
	public String convertBooleanToString(boolean booleanValue, String trueEquivalentString, String falseEquivalentString){		
		// Starts from the false text, so only a true input switches it; when booleanValue is
		// false, trueEquivalentString is never read.
		String valueToReturn = falseEquivalentString;
		if (booleanValue == true)
			valueToReturn = trueEquivalentString;
		
		return valueToReturn;
	}
	
	/**
	 * Converte um <b>texto</b> em um valor booleano.
	 * So será considerado como {@code verdadeiro} um texto que seja equivalente ao que foi informado como <b>{@code textoEquivalenteAVerdadeiro}</b>.
	 * @param convertedValue conteúdo a ser convertido
	 * @param trueEquivalentString texto que será utilizado como equivalência de {@code Verdadeiro}
	 * @param falseEquivalentString texto que será utilizado como equivalência de {@code Falso}
	 * @return {@code boolean} convertendo o objeto passado por parâmetro
	 * - verificado se o texto do valor está vazio
	 * 	- verificado se o *convertedValue* é igual ao *trueEquivalentString* e definido *returnedValue* como *true*
	 */
	public boolean convertStringValueToBoolean(String convertedValue, String trueEquivalentString, String falseEquivalentString){		
		boolean valueToReturn;
		// Null, empty or whitespace-only input gives false without any comparison. Any text other
		// than trueEquivalentString also gives false, even one equal to falseEquivalentString.
		if (convertedValue != null && convertedValue.trim().length()>0){
			// Compares the untrimmed value exactly and case-sensitively, so " S" or "s" does not
			// match "S".
			if (convertedValue.equals(trueEquivalentString) )
				valueToReturn = true;
			else
				valueToReturn = false;
		}else
			valueToReturn = false;
		return valueToReturn;
	}
	
	/**
	 * Obtém a posição de um valor, na lista informada por parâmetro.
	 * O objeto {@code Vector} deve possuir apenas instâncias de {@code String}.
	 * @param valor valor que será procurado na lista
	 * @param lista lista em que os valores serão obtidos
	 * @return {@code int} indicando a posição em que o valor está dentro da lista
	 * - verificado se *lista* é diferente de *null*, se for define como valor de *toReturn* o retorno da busca do elemento na lista
	 */
	public int getIndexOfValueFromList(String valor, Vector lista){
		
		// Returns -1 both for a null list and for a value not in the list.
		int toReturn = -1;
		if (lista != null)
			toReturn = lista.indexOf(valor);
		
		return toReturn;
	}
	
	/***
	 * Obtém um array de boolean contendo os índices dos valores selecionados de uma lista completa de valores.
	 * @param protocolatedValue valor protocolado contendo todas as posições marcadas devem estar separadas por um @, Ex: Valor1@Valor2@Valor3@
	 * @param completeValuesList lista contendo todas as opções relacionadas a aquele item.
	 * @return array de boolean contendo os índices dos valores marcados
	 * - todas as opções iniciam como false
	 * - verificado se *protocolatedValue* é diferente de *null*
	 *  - feita a hashtable de extração da lista protocolada
	 *  - para cada item da lista completa
	 *   - se vec2b contém o elemento marcar como selecionado
	 */
	public boolean[] getIndexesOfValuesFromList(String protocolatedValue, Vector completeValuesList){
		
		// The array length always follows completeValuesList, which must not be null. Java starts
		// every entry as false, so a null or blank protocolatedValue returns all false.
		boolean[] toReturn = new boolean[completeValuesList.size()];
		
		if (protocolatedValue != null && protocolatedValue.trim().length()>0){
			Hashtable vec2b = this.extractProtocolatedList(protocolatedValue);
			
			for (int i = 0; i < completeValuesList.size(); i++){				
				// Matches by exact key equality with the extracted values. Example: "A@C@" against
				// [A, B, C] gives [true, false, true].
				if (vec2b.containsKey(completeValuesList.elementAt(i)))
					toReturn[i] = true;
				else
					toReturn[i] = false;
			}
		}
		return toReturn;
	}
	
	/**
	 * Extrai os valores de uma lista protocolada em uma <b>{@code hashtable}</b>
	 * @param protocolatedValues valores a serem extraídos
	 * @return objeto {@code Hashtable} contendo todos os valores extraídos da lista
	 * - criado um objeto *Hashtable* de retorno
	 * - criada em *elemento0* uma cópia de *protocolatedValues*
	 * - enquanto i for menor do tamanho de *protocolatedValues*
	 *  - capturada posição do caracter @ em *elemento0*
	 *  - se cont == -1 (caracter não achado)
	 *   - colocado *elemento0* no *retorno* como chave e valor e encerrada a extração
	 *  - senão, elemento recebendo o conteúdo de índices 0 até cont
	 *   - colocado o elemento no *retorno* como chave e valor
	 *   - i recebendo cont + 1
	 *   - *elemento0* recebendo o seu conteúdo do índice i em diante
	 */
	private Hashtable extractProtocolatedList(String protocolatedValues){
		// Each value is stored as both key and value, so only membership matters and duplicates
		// collapse into one key.
		Hashtable retorno = new Hashtable();
		int i = 0;
		// The loop works on this shrinking remainder, and it ends as soon as the remainder holds
		// no '@'.
		String elemento0 = new String(protocolatedValues);
		while(i < protocolatedValues.length()){
			int cont = elemento0.indexOf('@');
			String elemento;
			if (cont == -1){
				elemento = elemento0;
				retorno.put(elemento, elemento);
				break;
			}else{
				elemento = elemento0.substring(0, cont);
				retorno.put(elemento, elemento);
				i = cont + 1;
				elemento0 = elemento0.substring(i);				
			}
		}
		return retorno;
	}
	
	/***
	 * Obtém uma String com todos os valores protocolados selecionados no array de boolean.
	 * @param completeValuesList lista dos valores a serem feitos as conversões
	 * @param selectedValues array com todos os labels selecionados
	 * @return {@code String} com todos os valores marcados pelo usuário
	 * - StringBuffer para a String de retorno
	 * - varrendo *lista*
	 *  - verificado se a posição corrente de *selectedValues* é true
	 *   - concatenado ao buffer o elemento corrente de *lista* e '@'
	 */
	public String getProtocolatedSelectedValuesFromList(Vector completeValuesList, boolean[] selectedValues){
		
		// selectedValues must be at least as long as completeValuesList.
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < completeValuesList.size(); i++)
			if (selectedValues[i] == true){
				buff.append(completeValuesList.elementAt(i));
				// Every selected value is followed by '@', the last one included. [A, B, C] with
				// [true, false, true] gives "A@C@", the format extractProtocolatedList reads. No
				// selection gives "".
				buff.append('@');
			}
		
		return buff.toString();
	}
	
	/**
	 * Formata um valor numérico com a quantidade de casas decimais informada.
	 * @param numericValue string a ser convertida
	 * @param decimalAlgarisms número de casas decimais na saída
	 * @param removeExtraDecimalAlgarisms informa se devem ser descartados os algarismos decimais excedentes ou não
	 * @return String formatada com a nova formatação
	 */
	public String formatNumericValue(String numericValue, int decimalAlgarisms, boolean removeExtraDecimalAlgarisms){
		// Parsing, rounding and trimming of extra decimals are all left to Number; this method
		// adds no checks of its own.
		Number num = new Number(numericValue);
		String valueToReturn = num.toString(decimalAlgarisms, removeExtraDecimalAlgarisms);
		
		return valueToReturn;
	}
}
