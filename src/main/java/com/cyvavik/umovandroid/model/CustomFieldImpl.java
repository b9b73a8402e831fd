package com.cyvavik.umovandroid.model;

import com.cyvavik.umobileutil.vo.CustomField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * A custom field (umobileutil's CustomField) that can be serialized, e.g. inside a model put in an
 * Intent. The superclass is not Serializable, so its state is written and read here.
 */
public class CustomFieldImpl extends CustomField implements Serializable {

	private static final long serialVersionUID = 1L;

	public CustomFieldImpl() {
	}

	/** A copy of the given field. */
	public CustomFieldImpl(CustomField customField) {
		setCodes(customField.getCodes());
		setDescriptions(customField.getDescriptions());
		setDescription(customField.getDescription());
		setAllowedToView(customField.isAllowedToView());
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(getCodes());
		out.writeObject(getDescriptions());
		out.writeObject(getDescription());
		out.writeBoolean(isAllowedToView());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		setCodes((Vector) in.readObject());
		setDescriptions((Vector) in.readObject());
		setDescription((String) in.readObject());
		setAllowedToView(in.readBoolean());
	}
}
