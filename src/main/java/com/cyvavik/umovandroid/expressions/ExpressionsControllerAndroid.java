package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umobileutil.expressions.ExpressionsController;
import com.cyvavik.umobileutil.expressions.flow.ExpressionsFlow;
import com.cyvavik.umobileutil.vo.ValidationExpressionVO;
import com.cyvavik.umobileutil.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;

import java.util.List;

public class ExpressionsControllerAndroid extends ExpressionsController {

	/**
	 * Single process-wide instance. The context from the first getInstance call is kept, and
	 * contexts of the same application passed later are ignored (another application, as in
	 * tests, gets a new instance over its own database).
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
		if (instance == null || instance.context.getApplicationContext() != context.getApplicationContext()) {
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

	/**
	 * Newer form: the field ids as longs. The fields belong to the execution that the
	 * expressions' retrievers read, the TaskExecutionManager's current one.
	 */
	public void setCurrentEditableFieldsIds(long[] fieldsIds, com.cyvavik.umovandroid.manager.TaskExecutionManager taskExecutionManager) {
		int[] ids = new int[fieldsIds.length];
		for (int i = 0; i < fieldsIds.length; i++) {
			ids[i] = (int) fieldsIds[i];
		}
		setCurrentEditableFieldsIds(ids);
	}

	/**
	 * Newer form of executePreFieldExpressions(), for the given execution's current fields.
	 */
	public com.cyvavik.umobileutil.expressions.flow.ExpressionsFlow executePreFieldExpressions(com.cyvavik.umovandroid.manager.TaskExecutionManager taskExecutionManager) {
		return executePreFieldExpressions();
	}

	/**
	 * After a barcode, QR code or NFC value was put into a field of the current execution: runs
	 * the validation expressions of that field. A warning (flow 2) is shown as a toast so the
	 * reading goes on; a block (flow 3) in a dialog.
	 */
	public ExpressionsFlow executeAfterReadBarCodeValidationExpressions(long fieldId, TaskExecutionManager taskExecutionManager) {
		ExpressionsFlow flow = executePostFieldValidationExpressions((int) fieldId);
		flow.setShowMessageAsToast(flow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_CONTINUE);
		return flow;
	}
}
