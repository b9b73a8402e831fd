package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.component.ComponentManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The options written in a field's list data: either "codes;descriptions" ("1@2@;Yes@No@") or a
 * reference to a custom field of the agent, location, item or task, both resolved by
 * ComponentManager. Each option is a SimpleModel(code, description).
 */
public class FieldListDataSource extends ListDataSource {

	private final Context context;
	private final Field field;

	public FieldListDataSource(Context context, String listData, long fieldId) {
		this.context = context;
		this.field = new Field();
		this.field.setId((int) fieldId);
		this.field.setListData(listData == null ? "" : listData);
	}

	@Override
	protected List<SimpleModel> loadElements() {
		List<SimpleModel> elements = new ArrayList<SimpleModel>();
		ComponentManager componentManager = new ComponentManager();
		Vector<String> codes = componentManager.translateCodes(field, context);
		Vector<String> descriptions = componentManager.translateDescriptions(field, context);
		if (codes == null || descriptions == null) {
			return elements;
		}
		// A description without a code (or a code without a description) is left out.
		int size = Math.min(codes.size(), descriptions.size());
		for (int i = 0; i < size; i++) {
			elements.add(new SimpleModel(codes.get(i), descriptions.get(i), ""));
		}
		return elements;
	}
}
