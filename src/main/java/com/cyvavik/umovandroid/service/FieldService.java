package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of the sections (the questions of the field pages).
 */
public class FieldService extends Service<Field> {

	private final FieldDAO dao;

	public FieldService(Context context) {
		super(new FieldDAO(context));
		dao = (FieldDAO) getDAO();
	}

	public Field retrieveById(long fieldId) {
		return dao.retrieveById((int) fieldId).getFirstElementFromQueryResult();
	}

	/** Every field of the section, in its order. */
	public DataResult<Field> retrieveBySection(Section section) {
		return dao.retrieveBySectionId(section.getId());
	}

	/** The visible fields of the section, in their order. */
	public DataResult<Field> retrieveVisibleFieldsBySection(Section section) {
		return dao.retrieveVisibleBySectionId(section.getId());
	}

	/** The fields of the section being executed (its visible fields); none without a section. */
	public DataResult<Field> retrieveCurrentFieldsFromSection(Section section) {
		if (section == null) {
			return new DataResult<Field>(true, "", new ArrayList<Field>());
		}
		return retrieveVisibleFieldsBySection(section);
	}

	/** The fields of every section of the activity being executed. */
	public List<Field> getCurrentActivityFields() {
		List<Field> fields = new ArrayList<Field>();
		for (Section section : new SectionService(getContext()).getCurrentSections()) {
			fields.addAll(retrieveBySection(section).getQueryResult());
		}
		return fields;
	}

	public DataResult<Field> retrieveByAlternativeIdAndSection(String alternativeId, long sectionId) {
		Criteria criteria = new Criteria("alternativeId", alternativeId);
		criteria.and(new Criteria("sectionId", sectionId));
		return dao.retrieve(criteria);
	}

	/** The first field of the sections (in their order) that has the structural function; null when none. */
	public Field retrieveFieldWithStructuralFunction(List<Section> sections, FieldStructuralFunctionsType structuralFunction) {
		if (sections == null) {
			return null;
		}
		for (Section section : sections) {
			Criteria criteria = new Criteria("sectionId", section.getId());
			criteria.and(new Criteria("structuralFunction", structuralFunction.getCode()));
			Field field = dao.retrieve(criteria).getFirstElementFromQueryResult();
			if (field != null) {
				return field;
			}
		}
		return null;
	}

	/** True when the field page on screen has an editable field with an answer the agent may clear. */
	public boolean mustShowButtonToClearEditedFields(TaskExecutionManager taskExecutionManager) {
		List<TTComponent> components = taskExecutionManager.getCurrentComponents();
		if (components == null) {
			return false;
		}
		for (TTComponent component : components) {
			if (component.getSectionField().isEditable() && component.hasAnswer()) {
				return true;
			}
		}
		return false;
	}
}
