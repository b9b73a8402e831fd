package com.cyvavik.umovandroid.model.multimediaexternalconnector;

import java.io.Serializable;
import java.util.List;

/**
 * How to read the connector's JSON response (the section field's JSON response reader rules):
 * one entry per section field to fill.
 */
public class ResponseReaderRules implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<SectionFields> sectionFields;

	public List<SectionFields> getSectionFields() {
		return sectionFields;
	}

	public void setSectionFields(List<SectionFields> sectionFields) {
		this.sectionFields = sectionFields;
	}
}
