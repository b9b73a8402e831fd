package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.dao.ValueExpressionDAO;
import com.cyvavik.umovandroid.db.DataResult;

/**
 * The value expressions the server sent; the expressions controller loads them all.
 */
public class ValueExpressionService extends Service<ValueExpressionVO> {

	public ValueExpressionService(Context context) {
		super(new ValueExpressionDAO(context));
	}

	/** The expressions of one object (activity, section or field: ExpressionVO.ACTIVITY, SECTION, FIELD). */
	public DataResult<ValueExpressionVO> retrieveByObject(int objectType, int objectId) {
		com.cyvavik.umovandroid.db.Criteria criteria = new com.cyvavik.umovandroid.db.Criteria("objectType", objectType);
		criteria.and(new com.cyvavik.umovandroid.db.Criteria("objectId", objectId));
		return getDAO().retrieve(criteria);
	}
}
