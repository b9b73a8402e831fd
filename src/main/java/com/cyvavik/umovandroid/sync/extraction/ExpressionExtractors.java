package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umobileutil.vo.ExpressionVO;
import com.cyvavik.umobileutil.vo.ValidationExpressionVO;
import com.cyvavik.umobileutil.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.expressions.ExpressionsControllerAndroid;
import com.cyvavik.umovandroid.service.Service;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;

import java.util.ArrayList;
import java.util.List;

/**
 * The expressions (part of the structure): when the server sent any, they replace the stored ones
 * and the expressions controller reloads them. Columns objectType|objectId|moment|then
 * validation (entity 24): whatDoIfReturnsFalse|validationMessage|expression;
 * value (entity 25): fieldId|convertEmptyValuesToZero|expression.
 */
public abstract class ExpressionExtractors<T extends ExpressionVO> implements EntityExtractor {

	private final Context context;
	private final Service<T> service;
	private final List<T> received = new ArrayList<T>();

	ExpressionExtractors(Context context, Service<T> service) {
		this.context = context;
		this.service = service;
	}

	protected abstract T read(List<String> record);

	@Override
	public void onExtractBegin() {
		received.clear();
	}

	@Override
	public void extractRecord(List<String> record) throws EntityExtractorException {
		try {
			T expression = read(record);
			expression.setObjectType(Integer.parseInt(record.get(0).trim()));
			expression.setObjectId(Integer.parseInt(record.get(1).trim()));
			expression.setMoment(Integer.parseInt(record.get(2).trim()));
			received.add(expression);
		} catch (RuntimeException e) {
			throw new EntityExtractorException(getClass().getSimpleName() + ": " + e);
		}
	}

	@Override
	public void onExtractEnd() throws EntityExtractorException {
		if (received.isEmpty()) {
			return;
		}
		service.deleteAll();
		for (T expression : received) {
			DataResult<T> result = service.create(expression);
			if (!result.isOk()) {
				throw new EntityExtractorException(getClass().getSimpleName() + ": " + result.getMessage());
			}
		}
		ExpressionsControllerAndroid.getInstance(context).loadExpressions();
	}

	public static class Validation extends ExpressionExtractors<ValidationExpressionVO> {
		public Validation(Context context) {
			super(context, new ValidationExpressionService(context));
		}

		@Override
		protected ValidationExpressionVO read(List<String> record) {
			ValidationExpressionVO expression = new ValidationExpressionVO();
			expression.setWhatDoIfReturnsFalse(Integer.parseInt(record.get(3).trim()));
			expression.setValidationMessage(record.get(4));
			expression.setExpression(record.get(5));
			return expression;
		}
	}

	public static class Value extends ExpressionExtractors<ValueExpressionVO> {
		public Value(Context context) {
			super(context, new ValueExpressionService(context));
		}

		@Override
		protected ValueExpressionVO read(List<String> record) {
			ValueExpressionVO expression = new ValueExpressionVO();
			expression.setFieldId(Integer.parseInt(record.get(3).trim()));
			expression.setConvertEmptyValuesToZero(ServiceEntityExtractor.isTrue(record.get(4)));
			expression.setExpression(record.get(5));
			return expression;
		}
	}
}
