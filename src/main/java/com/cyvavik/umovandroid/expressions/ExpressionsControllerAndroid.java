package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umobileutil.expressions.ExpressionsController;
import com.cyvavik.umobileutil.vo.ValidationExpressionVO;
import com.cyvavik.umobileutil.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;

import java.util.List;

public class ExpressionsControllerAndroid extends ExpressionsController {

	/**
	 * Single process-wide instance. The context from the first getInstance call is kept, and
	 * contexts passed later are ignored.
	 */
	private static ExpressionsControllerAndroid instance;
	private Context context;
	
	private ExpressionsControllerAndroid(Context context) {
		super(new ExpressionsClassesFactoryImpl(context));
		this.context = context;
		// Expressions are loaded once, at creation. Call loadExpressions again after the stored
		// expressions change.
		loadExpressions();
	}
	
	public static synchronized ExpressionsControllerAndroid getInstance(Context context) {
		if (instance == null) {
			instance = new ExpressionsControllerAndroid(context);
		}
		return instance;
	}
	
	/**
	 * Validation expressions are loaded before value expressions. Each load passes the full stored
	 * list as an array.
	 */
	public void loadExpressions() {
		loadValidationExpressions();
		loadValueExpressions();
	}
	
	private void loadValidationExpressions() {
		List<ValidationExpressionVO> allRecords = new ValidationExpressionService(context).retrieveAll().getQueryResult();
		ValidationExpressionVO[] validationExpressionsArray = new ValidationExpressionVO[allRecords.size()];
		allRecords.toArray(validationExpressionsArray);
		setValidationExpressions(validationExpressionsArray);
	}
	
	private void loadValueExpressions() {
		List<ValueExpressionVO> allRecords = new ValueExpressionService(context).retrieveAll().getQueryResult();
		ValueExpressionVO[] valueExpressionsArray = new ValueExpressionVO[allRecords.size()];
		allRecords.toArray(valueExpressionsArray);
		setValueExpressions(valueExpressionsArray);
	}
}
