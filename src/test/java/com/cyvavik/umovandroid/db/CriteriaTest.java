/*
 * Checks that chained and() calls build one placeholder where clause with its arguments in the
 * same order.
 */
package com.cyvavik.umovandroid.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CriteriaTest {

	@Test
	public void andJoinsTestsAndBooleansBecomeOneAndZero() {
		Criteria criteria = new Criteria("completed", false);
		criteria.and(new Criteria("taskId", 7L)).and(new Criteria("canSend", true));

		assertEquals("completed = ? AND taskId = ? AND canSend = ?", criteria.getWhereClause());
		// Booleans turn into "1" or "0" and the long 7 into "7".
		assertArrayEquals(new String[] { "0", "7", "1" }, criteria.getWhereArguments());
	}
}
