/*
 * Maps value expressions to rows of the VALUEEXPRESSION table and back, matching a stored row by
 * object, moment and target field, and sorting rows by object and moment, then in insertion order.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umobileutil.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.db.Criteria;

/**
 * The value expressions of the fields (expressions that compute a field's answer), as the server
 * sent them.
 */
public class ValueExpressionDAO extends DAO<ValueExpressionVO> {

	public ValueExpressionDAO(Context context) {
		super("VALUEEXPRESSION", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ValueExpressionVO expression, ContentValues values) {
		values.put("objectType", expression.getObjectType());
		values.put("objectId", expression.getObjectId());
		values.put("moment", expression.getMoment());
		values.put("expression", expression.getExpression());
		values.put("fieldId", expression.getFieldId());
		// Stored through ContentValues as 1 or 0; readFromCursor turns only 1 back into true.
		values.put("convertEmptyValuesToZero", expression.mustConvertEmptyValuesToZero());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ValueExpressionVO expression) {
		// Unlike the validation expressions, the expression text is left out of the match, so an
		// expression with new text for the same objectType, objectId, moment and fieldId matches
		// the row already stored for them.
		Criteria criteria = new Criteria("objectType", expression.getObjectType());
		criteria.and(new Criteria("objectId", expression.getObjectId()));
		criteria.and(new Criteria("moment", expression.getMoment()));
		criteria.and(new Criteria("fieldId", expression.getFieldId()));
		return criteria;
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// rowid breaks ties in insertion order, as the table declares no key.
		return new String[] { "objectType", "objectId", "moment", "rowid" };
	}

	@Override
	protected ValueExpressionVO readFromCursor(Cursor cursor) {
		ValueExpressionVO expression = new ValueExpressionVO();
		expression.setObjectType(cursor.getInt(cursor.getColumnIndex("objectType")));
		expression.setObjectId(cursor.getInt(cursor.getColumnIndex("objectId")));
		expression.setMoment(cursor.getInt(cursor.getColumnIndex("moment")));
		expression.setExpression(cursor.getString(cursor.getColumnIndex("expression")));
		expression.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
		expression.setConvertEmptyValuesToZero(cursor.getInt(cursor.getColumnIndex("convertEmptyValuesToZero")) == 1);
		return expression;
	}
}
