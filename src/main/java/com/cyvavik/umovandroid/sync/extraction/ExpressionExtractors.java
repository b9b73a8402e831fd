/*
 * Gathers the validation or value expressions of one sync in memory and, once every record of the
 * entity has arrived, swaps them for the stored ones. Each subclass reads its own columns in read,
 * and the base then sets object type, object id and moment from columns 0 to 2. onExtractEnd
 * deletes every stored expression, creates the received ones and makes the expressions controller
 * reload them. Records have to arrive between onExtractBegin, which empties the buffer, and
 * onExtractEnd; an entity with no records leaves both the table and the controller as they were.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umobileutil.vo.ExpressionVO;
import com.cyvavik.umobileutil.vo.ValidationExpressionVO;
import com.cyvavik.umobileutil.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.expressions.ExpressionsControllerAndroid;
import com.cyvavik.umovandroid.expressions.ExpressionsExtractionUnparser;
import com.cyvavik.umovandroid.service.Service;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The expressions (part of the structure): when the server sent any, they replace the stored ones
 * and the expressions controller reloads them. Columns objectType|objectId|moment|then
 * validation (entity 24): whatDoIfReturnsFalse|validationMessage|expression;
 * value (entity 25): fieldId|convertEmptyValuesToZero|expression.
 * The old format gives numeric operator ids instead (ExpressionsExtractionUnparser turns them into
 * the new text): validation ...|left|booleanOperatorId|right; value ...|left|id|arithmeticOperatorId|
 * nextExpressionId, where the next expression is appended once and kept no more on its own.
 */
public abstract class ExpressionExtractors<T extends ExpressionVO> implements EntityExtractor {

	private final Context context;
	private final Service<T> service;
	/**
	 * Protected so that Value can take out expressions it merged into others before they are
	 * stored.
	 */
	protected final List<T> received = new ArrayList<T>();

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
		// The reload comes after the table has been rewritten, so the controller reads the new
		// set.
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
			// A record with more than 6 columns is in the old format: columns 5, 6 and 7 (left,
			// operator id, right) are turned into expression text. With exactly 6 columns, column
			// 5 already holds the text.
			expression.setExpression(record.size() > 6 ? ExpressionsExtractionUnparser.getValidationExpression(record.get(5),
					Integer.parseInt(record.get(6).trim()), record.get(7)) : record.get(5));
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
			// In the old format, column 6 is this expression's own id and columns 7 and 8 are its
			// operator id and the id of the next expression. They are kept aside so the chain can
			// be put together once all records are in.
			if (record.size() > 6) {
				oldById.put(Integer.valueOf(record.get(6).trim()), expression);
				oldOperators.put(expression, new int[] { Integer.parseInt(record.get(7).trim()), Integer.parseInt(record.get(8).trim()) });
			}
			return expression;
		}

		/**
		 * Old id to expression, handed whole to the unparser so it can find the next expression in
		 * a chain.
		 */
		private final HashMap<Integer, ValueExpressionVO> oldById = new HashMap<Integer, ValueExpressionVO>();
		/**
		 * Linked so that the chains are rebuilt in the order the records arrived.
		 */
		private final Map<ValueExpressionVO, int[]> oldOperators = new LinkedHashMap<ValueExpressionVO, int[]>();

		@Override
		public void onExtractBegin() {
			// Both maps are cleared along with the buffer, so ids from an earlier sync cannot join
			// a chain.
			super.onExtractBegin();
			oldById.clear();
			oldOperators.clear();
		}

		@Override
		public void onExtractEnd() throws EntityExtractorException {
			// Only expressions that are still values of oldById get their text rebuilt from their
			// operator and next-expression numbers.
			for (Map.Entry<ValueExpressionVO, int[]> old : oldOperators.entrySet()) {
				if (oldById.containsValue(old.getKey())) {
					old.getKey().setExpression(ExpressionsExtractionUnparser.getValueExpression(old.getKey().getExpression(), old.getValue()[0], old.getValue()[1], oldById));
				}
			}
			// Any old-format expression that is no longer a value of oldById is dropped from
			// received, so it is not stored on its own.
			for (ValueExpressionVO old : oldOperators.keySet()) {
				if (!oldById.containsValue(old)) {
					received.remove(old); // appended to another expression
				}
			}
			// Runs after the merge, so the expressions stored are the merged list.
			super.onExtractEnd();
		}
	}
}
