/*
 * Looks up localized text by key through the subclass's findExpression and fills in numbered
 * placeholders. A missing key comes back wrapped in ???.
 */
package com.cyvavik.umobileutil.language;

public abstract class  LanguageExpressionsRetriever{
	
	protected abstract String findExpression(String key);
	
	public String getExpressionById(String key){
		return this.getValue(key);
	}
	
	public String getValue(String key){
		String expression =  findExpression(key);
		
		if (expression == null){
			expression = getNotFoundKey(key);
		}
		
		return expression;
	}
	

	/**
	 * Replaces only the first occurrence of each {i}, in index order: "{0} of {1}" with 2 and 5
	 * becomes "2 of 5". values must not be null. A substituted value that contains a later
	 * placeholder such as {1} is itself replaced in a following step. For a missing key the values
	 * are ignored.
	 */
	public String getValue(String key, Object[] values){
		String expression =  findExpression(key);
		
		if (expression == null){
			expression = getNotFoundKey(key);
		} else {
			for (int i = 0; i < values.length; i++) {
				String replaceString = "{"+i+"}";
				
				int occurenceIndex = expression.indexOf(replaceString);
				
				if (occurenceIndex != -1){
					StringBuffer newExpression = new StringBuffer();
					newExpression.append(expression.substring(0, occurenceIndex));
					newExpression.append(values[i].toString());
					newExpression.append(expression.substring(occurenceIndex + replaceString.length()));
					
					expression = newExpression.toString();
					
				}				
			}
		}
		
		return expression;
	}
	
	
	/**
	 * The key person.customField3, for example, becomes ???person.customField3???, so missing
	 * entries show up in the text.
	 */
	private String getNotFoundKey(String key) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("???");
		stringBuffer.append(key);
		stringBuffer.append("???");
		
		return stringBuffer.toString();
	}
	

}
