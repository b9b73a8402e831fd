/*
 * Makes umobileutil's CustomField serializable by writing and reading the superclass's properties
 * by hand, since default serialization skips state held by a non-serializable parent. The copy
 * constructor fills a new instance from any CustomField through its getters. writeObject and
 * readObject move the same eleven properties in the same fixed order, and the two sequences must
 * stay aligned, because the stream is read back positionally.
 */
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
		setCentralId(customField.getCentralId());
		setType(customField.getType());
		setEditable(customField.isEditable());
		setSize(customField.getSize());
		setFunction(customField.getFunction());
		setValue(customField.getValue());
		setValues(customField.getValues());
	}

	/**
	 * defaultWriteObject runs first, and readObject calls defaultReadObject first, so any field
	 * later declared in this class is handled before the manual part.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(getCodes());
		out.writeObject(getDescriptions());
		out.writeObject(getDescription());
		out.writeBoolean(isAllowedToView());
		out.writeLong(getCentralId());
		out.writeObject(getType());
		out.writeBoolean(isEditable());
		out.writeInt(getSize());
		out.writeObject(getFunction());
		out.writeObject(getValue());
		// Values are written as a fresh ArrayList, so null comes back from readObject as an empty
		// list rather than null.
		out.writeObject(getValues() == null ? new java.util.ArrayList<String>() : new java.util.ArrayList<String>(getValues()));
	}

	/**
	 * Each read must match the type and position of its write above; reordering one side makes a
	 * cast fail or a boolean be read from an object's bytes.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		setCodes((Vector) in.readObject());
		setDescriptions((Vector) in.readObject());
		setDescription((String) in.readObject());
		setAllowedToView(in.readBoolean());
		setCentralId(in.readLong());
		setType((String) in.readObject());
		setEditable(in.readBoolean());
		setSize(in.readInt());
		setFunction((com.cyvavik.umobileutil.type.CustomFieldFunctionType) in.readObject());
		setValue((String) in.readObject());
		setValues((java.util.List<String>) in.readObject());
	}
}
