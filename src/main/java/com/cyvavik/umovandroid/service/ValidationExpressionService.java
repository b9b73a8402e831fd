package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.dao.ValidationExpressionDAO;
import com.cyvavik.umovandroid.db.DataResult;

/**
 * The validation expressions the server sent; the expressions controller loads them all.
 */
public class ValidationExpressionService extends Service<ValidationExpressionVO> {

	public ValidationExpressionService(Context context) {
		super(new ValidationExpressionDAO(context));
	}

	/** The expressions of one object (activity, section or field: ExpressionVO.ACTIVITY, SECTION, FIELD). */
	public DataResult<ValidationExpressionVO> retrieveByObject(int objectType, int objectId) {
		com.cyvavik.umovandroid.db.Criteria criteria = new com.cyvavik.umovandroid.db.Criteria("objectType", objectType);
		criteria.and(new com.cyvavik.umovandroid.db.Criteria("objectId", objectId));
		return getDAO().retrieve(criteria);
	}
}
