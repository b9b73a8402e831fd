/*
 * Resolves message keys through the factory's LanguageExpressionsRetriever, fetched again on every
 * call, with placeholders filled when values are given.
 */
package com.cyvavik.umobileutil.language;

import com.cyvavik.umobileutil.expressions.ExpressionsClassesFactory;

public class LanguageHandler{

	private ExpressionsClassesFactory expressionsAuxiliarClassesFactory;

	public LanguageHandler(ExpressionsClassesFactory expressionsAuxiliarClassesFactory){
		this.expressionsAuxiliarClassesFactory = expressionsAuxiliarClassesFactory;
	}

	protected String getMessage(String key, Object[] values) {
		LanguageExpressionsRetriever languageManager = this.expressionsAuxiliarClassesFactory.getLanguageExpressionsRetriever();
					
		// With no retriever, an empty one is used, so every key comes back as ???key???.
		if (languageManager == null){
			languageManager = new LanguageExpressionsRetriever(){
				protected String findExpression(String key) {
					return null;
				}						
			};
		} 
				
		// Null values select the overload that does no placeholder substitution.
		if (values == null){
			return languageManager.getValue(key);
		} else{
			return languageManager.getValue(key, values);		
		}
	}
}
