package com.cyvavik.umovandroid.component;

import android.content.Context;
import android.os.Parcel;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the component that answers a section field, from the field's type:
 * "A" text, "N" number, "E" text shown only, "L" list ("U" one choice), "Q" qualification,
 * "W" web page. A type without a component of its own is answered as text.
 * Also rebuilds components written to a Parcel (TTComponent.writeToParcel).
 */
public class ComponentsFactory {

	private static ComponentsFactory instance;

	private ComponentsFactory() {
	}

	public static synchronized ComponentsFactory getInstance() {
		if (instance == null) {
			instance = new ComponentsFactory();
		}
		return instance;
	}

	public TTComponent makeComponent(Field field, Context context) {
		return makeComponent(field, context, TaskExecutionManager.getInstance());
	}

	public TTComponent makeComponent(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		String type = field.getFieldType() == null ? "" : field.getFieldType().trim().toUpperCase();
		TTComponent component;

		switch (type) {
			case "L":
				component = new TTUniqueListNew(field, context, taskExecutionManager);
				break;
			case "Q":
				component = new TTQualification(field, context, taskExecutionManager);
				break;
			case "W":
				component = new TTWebView(field);
				break;
			case "E":
				component = new TTTextBoxNew(field, taskExecutionManager);
				component.setEditable(false);
				break;
			default:
				component = new TTTextBoxNew(field, taskExecutionManager);
				break;
		}
		return component;
	}

	/** The components of the fields, in the same order. */
	public List<TTComponent> makeComponents(List<Field> fields, Context context) {
		List<TTComponent> components = new ArrayList<TTComponent>();
		for (Field field : fields) {
			components.add(makeComponent(field, context));
		}
		return components;
	}

	/**
	 * Reads the type tag and rebuilds the component with the Parcel constructor of its class; tag
	 * 0 (components without one) makes the component again from the field.
	 */
	public TTComponent createComponentFromParcel(Parcel in) {
		int type = in.readInt();
		TTComponent.ComponentBaseType baseType = TTComponent.ComponentBaseType.fromType(type);

		if (baseType == null) {
			Field field = (Field) in.readSerializable();
			TTComponent component = makeComponent(field, UMovApplication.getInstance());
			component.readBaseStateAfterField(in);
			return component;
		}

		switch (baseType) {
			case TEXT_BASE_COMPONENT:
				return new TTTextBoxNew(in);
			case UNIQUE_LIST_BASE_COMPONENT:
				return new TTUniqueListNew(in);
			case QUALIFICATION_BASE_COMPONENT:
				return new TTQualification(in);
			default:
				throw new IllegalArgumentException("No component is rebuilt from the type " + type);
		}
	}
}
