package com.cyvavik.umobileutil.util;

import java.util.Vector;

/**
 * Esta classe provê alguns métodos de manipulação de Strings.
 */
public class StringUtils {

	/**
	 * Separa uma String em uma array de Strings com base em um separador, 
	 * ou sequência de caracteres que representam um separador.
	 * 
	 * @param str String a ser separada
	 * @param token String token a ser utilizada como separador
	 * @param separateBlankFirst indica se será separado um item vazio caso a primeira posição seja o separador
	 * @param separateBlankEnd indica se será separado um item vazio caso a última posição seja o separador
	 * @param separateExternalBlank indica se será separado qualquer item vazio (entre dois separadores consecutivos) 
	 * 		  (indica se será separado qualquer item vazio (entre dois separadores consecutivos)). 
	 * 		  Este parâmetro é independente dos dois anteriores e tem maior prioridade
	 * @return String[]
	 */
	public static String[] split(String str, String token, boolean separateBlankFirst, boolean separateBlankEnd, boolean separateExternalBlank){
		
		// Wraps the single token in an array so both overloads share one parsing loop.
		return split(str, new String[] {token}, separateBlankFirst, separateBlankEnd, separateExternalBlank);
		
	}
	
	/**
	 * Separa uma String em uma array de Strings com base em um separador, 
	 * ou sequência de caracteres que representam um separador.
	 * 
	 * @param str String a ser separada
	 * @param tokens String token a ser utilizada como separador
	 * @param separateBlankFirst indica se será separado um item vazio caso a primeira posição seja o separador
	 * @param separateBlankEnd indica se será separado um item vazio caso a última posição seja o separador
	 * @param separateExternalBlank indica se será separado qualquer item vazio (entre dois separadores consecutivos) 
	 * 		  (indica se será separado qualquer item vazio (entre dois separadores consecutivos)). 
	 * 		  Este parâmetro é independente dos dois anteriores e tem maior prioridade
	 * @return String[]
	 * - Iniciada a posição do último token
	 * - Iterando o array
	 * - Se encontrar o token
	 * - Adiciona a string separada
	 * - Se a posição atual for o primeiro SE...
	 * - Se a posição atual for o último SE... 
	 * - Se não for o primeiro SE...
	 * - Se não for o último SE...
	 * - Definir o último token separado
	 * - Se não...
	 * - Criar um array de String com o tamanho necessário, copiar o vetor criado anteriormente e retornar o array
	 */
	public static String[] split(String str, String[] tokens, boolean separateBlankFirst, boolean separateBlankEnd, boolean separateExternalBlank){
		
		//Crinado o vetor de String para retorno
		Vector strs = new Vector();
		
		//Definido o último token
		int lastTokenIndex = -1; 
		
		//Iterando todas as posições da string
		for (int i = 0; i < str.length(); i++) {
			// At each position the longest matching token wins. With tokens "," and ",," the text
			// "a,,b" splits once on ",," and gives [a, b].
			int tokenLength = 0;			
			
			//Iterando os tokens
			for (int j = 0; j < tokens.length; j++) {				
				
				//Se encontrar o token, dentro da posição atual
				String token = tokens[j];
				// Holds only when the token starts exactly at i. An empty token matches
				// everywhere, but its length stays 0, so it never splits.
				if ( str.indexOf(token, i) == i ){				
					
					//Se o tamanho do token passado é maior o tamanho atual, considere este como correto
					if (token.length() > tokenLength){
						tokenLength = token.length();
					}
				}
			}
			
			//Se um token válido foi encontrado...
			if (tokenLength > 0){			
				
				//Adiciona a string separada
				String separatedString = str.substring(lastTokenIndex + 1, i);
				
				//Se for para descartar as substrings "vazias"... adicione apenas o conteúdo não vazio
				if (separateExternalBlank || (i == 0 && separateBlankFirst) ){
					// The blank filter here applies only to a token at index 0 when
					// separateBlankFirst is set. Blanks elsewhere are kept unless
					// separateExternalBlank is set.
					if (separatedString.length() > 0) {
						strs.addElement(separatedString);
					}
				}
				else{
					//Senão, adicione a substring mesmo que vazia
					strs.addElement(separatedString);
				}		
				
				//a última posição de procura deve ser deslocada até o token corrente
				i = i + tokenLength - 1; 
				// i moves to the token's last character, and the loop's i++ resumes just after it.
				// The next piece starts at lastTokenIndex + 1.
				lastTokenIndex = i;		
			}
		}					
		
		//Obter a última parte
		String separatedString = str.substring(lastTokenIndex + 1 );
		
		//Se for para descartar as substrings "vazias"... adicione apenas o conteúdo não vazio
		if (separateExternalBlank || separateBlankEnd){
			// "a,b," with all flags false gives [a, b, ""]; with separateBlankEnd it gives [a, b].
			if (separatedString.length() > 0) {
				strs.addElement(separatedString);
			}
		}
		else{
			//Senão, adicione a substring mesmo que vazia
			strs.addElement(separatedString);
		}
		
		//Copiar o vetor criado para um array de String
		String[] tmpStrs = new String[strs.size()];
		// An empty str gives [""], or an empty array when separateExternalBlank or
		// separateBlankEnd is set.
		strs.copyInto(tmpStrs);
		
		//retornar o array criado
		return tmpStrs;
		
	}
	
	
}
