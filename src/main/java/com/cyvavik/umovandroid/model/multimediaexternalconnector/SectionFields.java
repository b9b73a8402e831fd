package com.cyvavik.umovandroid.model.multimediaexternalconnector;

import java.io.Serializable;
import java.util.List;

/**
 * Which section field (by alternative id) takes the value found at the end of a path in the
 * connector's response; for a list, the attributes of each element that hold the option's id and
 * description.
 */
public class SectionFields implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sectionFieldAlternativeId;
	private List<ElementPath> listElementsPath;
	private String listAlternativeIdAttributeName;
	private String listDescriptionAttributeName;

	public String getSectionFieldAlternativeId() {
		return sectionFieldAlternativeId;
	}

	public void setSectionFieldAlternativeId(String sectionFieldAlternativeId) {
		this.sectionFieldAlternativeId = sectionFieldAlternativeId;
	}

	public List<ElementPath> getListElementsPath() {
		return listElementsPath;
	}

	public void setListElementsPath(List<ElementPath> listElementsPath) {
		this.listElementsPath = listElementsPath;
	}

	public String getListAlternativeIdAttributeName() {
		return listAlternativeIdAttributeName;
	}

	public String getListDescriptionAttributeName() {
		return listDescriptionAttributeName;
	}
}
