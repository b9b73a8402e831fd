/*
 * Shows a form field as a web page: the URL given as the answer is stored and loaded into the
 * WebView once the view exists. setAnswer may run before createView; updateWebView then does
 * nothing, and createView later loads the stored URL. The field always reports an empty answer and
 * no list values.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Field;

public class TTWebView extends TTComponent {
	private WebView webView;
	private String url;

	public TTWebView(Field field) {
		super(field, R.layout.ttwebview);
	}
	
	@Override
	public View createView(Activity activity, boolean hasFocus) {
		// hasFocus is not passed on, and the tip view is hidden for this field.
		View v = super.createView(activity);	
		
		v.findViewById(R.id.tip).setVisibility(View.GONE);
		
		this.webView = (WebView)v.findViewById(R.id.ttWebView);
		
		updateWebView();
		
		return v;
	}
	
	@Override
	public Object getAnswer() {
		return "";
	}
	
	@Override
	public String getAnswerListDescription() {
		return "";
	}
	
	@Override
	public boolean hasListValues() {
		return false;
	}

	@Override
	public boolean isMediaType() {		
		return false;
	}
	
	@Override
	public void setAnswer(Object answer) throws FieldManipulationException{		
		// An answer that is not a String throws ClassCastException here.
		this.url = (String) answer;
		
		updateWebView();
	}
	
	private void updateWebView() {
		if(this.webView != null) {
			try {
				this.webView.loadUrl(this.url);
			} catch (Exception e){
				// Falha ao carregar a URL é ignorada
			}
		}
	}

	@Override
	public void setExpressionValue(String expressionValue)throws FieldManipulationException {		
		setAnswer(expressionValue);		
	}

}
