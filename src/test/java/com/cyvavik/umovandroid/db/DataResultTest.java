/*
 * Checks the constructor that merges two DataResult objects and the first-row accessor.
 */
package com.cyvavik.umovandroid.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataResultTest {

	@Test
	public void mergeJoinsMessagesAndRowsAndFailsIfEitherFails() {
		DataResult<String> merged = new DataResult<String>(new DataResult<String>(true, "first", Arrays.asList("a")),
				new DataResult<String>(false, "second", Arrays.asList("b", "c")));

		// One failing part makes the merge fail; messages join with a newline and rows keep
		// first-then-second order.
		assertFalse(merged.isOk());
		assertEquals("first\nsecond", merged.getMessage());
		assertEquals(Arrays.asList("a", "b", "c"), merged.getQueryResult());
		assertEquals("a", merged.getFirstElementFromQueryResult());
		// A null row list gives null rather than an exception.
		assertNull(new DataResult<String>(true, "", null).getFirstElementFromQueryResult());
	}
}
