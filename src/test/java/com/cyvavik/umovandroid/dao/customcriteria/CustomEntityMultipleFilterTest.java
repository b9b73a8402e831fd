/*
 * Checks the exact SQL fragments, trailing space included, that custom-entity where clauses
 * generate, and when a filter needs the CUSTOMFIELDVALUE join.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.cyvavik.umovandroid.dao.customcriteria.customentitymultiplefilterfunctionoperandsqlmodel.CustomEntityMultipleFilterSQL;
import com.cyvavik.umovandroid.dao.customcriteria.customentitymultiplefilterfunctionoperandsqlmodel.WhereClauseToGetCustomEntityRecord;

/** The SQL of the custom-entity multiple filters: the compared column, the literal or item column, the CUSTOMFIELDVALUE join. */
public class CustomEntityMultipleFilterTest {

	/**
	 * A nonzero custom field id marks a custom-field clause; a non-null item column replaces the
	 * literal value.
	 */
	private static WhereClauseToGetCustomEntityRecord clause(boolean alternativeId, boolean description, long customFieldId, String value, String itemColumn) {
		WhereClauseToGetCustomEntityRecord clause = new WhereClauseToGetCustomEntityRecord();
		clause.setAlternativeIdField(alternativeId);
		clause.setDescriptionField(description);
		clause.setCustomField(customFieldId != 0);
		clause.setCustomFieldId(customFieldId);
		clause.setValueToCompare(value);
		clause.setValueFromItemColumnToCompare(itemColumn != null);
		clause.setItemColumnToCompare(itemColumn);
		return clause;
	}

	@Test
	public void eachClauseComparesItsColumnWithAQuotedLiteralOrAnItemColumn() {
		assertEquals("CEE.alternativeId = 'CE-1' ", clause(true, true, 0, "CE-1", null).toSql());
		// Quotes inside the value are doubled: O'Neil becomes 'O''Neil'.
		assertEquals("CEE.description = 'O''Neil' ", clause(false, true, 0, "O'Neil", null).toSql());
		// Given an item column, the literal is ignored and the column comes from alias I.
		assertEquals("CEE.description = I.barcode ", clause(false, true, 0, "ignored", "barcode").toSql());
		// The alias is CF_ plus the field id, here CF_42, and every quote in the value is doubled.
		assertEquals("CF_42.customFieldId = 42 and CF_42.externalValue = 'x'' OR ''1''=''1' ", clause(false, false, 42, "x' OR '1'='1", null).toSql());
		// The join reuses that alias and takes the custom entity id, 7, from its argument.
		assertEquals("inner join CUSTOMFIELDVALUE CF_42 on CEE.id = CF_42.entityId and CF_42.entityType = 6 and CEE.customEntityId = 7 ",
				clause(false, false, 42, "x", null).getCustomFieldValueInnerJoinSqlStatement(7));
	}

	@Test
	public void aFilterNeedsTheJoinOnlyWithACustomFieldClause() {
		// Empty or description-only filters need no join; one clause with custom field id 9 makes
		// the answer true.
		CustomEntityMultipleFilterSQL filter = new CustomEntityMultipleFilterSQL();
		assertFalse(filter.hasWhereClauseWithCustomField());
		filter.getWhereClauseToGetCustomEntityRecordArrayList().add(clause(false, true, 0, "A", null));
		assertFalse(filter.hasWhereClauseWithCustomField());
		filter.getWhereClauseToGetCustomEntityRecordArrayList().add(clause(false, false, 9, "B", null));
		assertTrue(filter.hasWhereClauseWithCustomField());
	}
}
