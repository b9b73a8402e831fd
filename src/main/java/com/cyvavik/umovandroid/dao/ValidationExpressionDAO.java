/*
 * Maps validation expressions to rows of the VALIDATIONEXPRESSION table and back. A stored row is
 * matched on four columns together, because the table has no key, and rows are sorted by object
 * and moment, then in the order they were inserted.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umobileutil.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.db.Criteria;

/**
 * The validation expressions of the activities, sections and fields, as the server sent them.
 */
public class ValidationExpressionDAO extends DAO<ValidationExpressionVO> {

	public ValidationExpressionDAO(Context context) {
		super("VALIDATIONEXPRESSION", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ValidationExpressionVO expression, ContentValues values) {
		values.put("objectType", expression.getObjectType());
		values.put("objectId", expression.getObjectId());
		values.put("moment", expression.getMoment());
		values.put("expression", expression.getExpression());
		values.put("whatDoIfReturnsFalse", expression.getWhatDoIfReturnsFalse());
		values.put("validationMessage", expression.getValidationMessage());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ValidationExpressionVO expression) {
		// Builds "objectType = ? AND objectId = ? AND moment = ? AND expression = ?", so one
		// object and moment can hold several expressions, told apart by their text; a null
		// expression becomes an IS NULL test with no argument.
		Criteria criteria = new Criteria("objectType", expression.getObjectType());
		criteria.and(new Criteria("objectId", expression.getObjectId()));
		criteria.and(new Criteria("moment", expression.getMoment()));
		criteria.and(new Criteria("expression", expression.getExpression()));
		return criteria;
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// The table declares no key, so rowid, SQLite's implicit row number, keeps rows with the
		// same object and moment in insertion order.
		return new String[] { "objectType", "objectId", "moment", "rowid" };
	}

	@Override
	protected ValidationExpressionVO readFromCursor(Cursor cursor) {
		ValidationExpressionVO expression = new ValidationExpressionVO();
		expression.setObjectType(cursor.getInt(cursor.getColumnIndex("objectType")));
		expression.setObjectId(cursor.getInt(cursor.getColumnIndex("objectId")));
		expression.setMoment(cursor.getInt(cursor.getColumnIndex("moment")));
		expression.setExpression(cursor.getString(cursor.getColumnIndex("expression")));
		expression.setWhatDoIfReturnsFalse(cursor.getInt(cursor.getColumnIndex("whatDoIfReturnsFalse")));
		expression.setValidationMessage(cursor.getString(cursor.getColumnIndex("validationMessage")));
		return expression;
	}
}
