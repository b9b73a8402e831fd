/*
 * Maps each field record of the structure to a Field by fixed column positions, from 0 to 19, and
 * leaves storing it to ServiceEntityExtractor with FieldService. The field's section id links it
 * to the section it is shown in, and getId gives the field id from column 0 as the record's key.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FieldService;

import java.util.List;

/**
 * Fields (entity 23, part of the structure): id|sectionId|description|alternativeId|orderIndex|
 * fieldType|acceptNull|editable|fieldSize|decimalSize|listData ("code1@code2@;description1@description2@")|
 * defaultValue|showAtCheckData|listType (a list: "U" or none picks one option, another type several)|
 * subType|inputMethod|additionalSettings|jsonResponseReaderRules|applyMask|structuralFunction.
 */
public class FieldExtractor extends ServiceEntityExtractor<Field> {

	public FieldExtractor(Context context) {
		super(new FieldService(context), "id", true);
	}

	/**
	 * Missing or empty columns are handled by the base class's text, integer and flag helpers;
	 * nothing here checks the record's length.
	 */
	@Override
	protected Field read(List<String> record) {
		Field field = new Field();
		field.setId(integer(record, 0));
		field.setSectionId(integer(record, 1));
		field.setDescription(text(record, 2));
		field.setAlternativeId(text(record, 3));
		field.setOrderIndex(integer(record, 4));
		field.setFieldType(text(record, 5));
		field.setAcceptNull(flag(record, 6));
		field.setEditable(flag(record, 7));
		field.setFieldSize(integer(record, 8));
		field.setDecimalSize(integer(record, 9));
		field.setListData(text(record, 10));
		field.setDefaultValue(text(record, 11));
		field.setShowAtCheckData(flag(record, 12));
		field.setListType(text(record, 13));
		field.setSubType(text(record, 14));
		field.setInputMethod(integer(record, 15));
		field.setAdditionalSettings(text(record, 16));
		field.setJsonResponseReaderRules(text(record, 17));
		field.setApplyMask(text(record, 18));
		field.setStructuralFunction(integer(record, 19));
		return field;
	}

	@Override
	protected int getId(Field field) {
		return field.getId();
	}
}
