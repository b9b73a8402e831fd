package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umobileutil.expressions.operand.field.ActivityFieldManipulator;
import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the {@link ActivityFieldManipulator} interface.
 * Is a class that gives the control to the expressions engine, to manipulate some fields
 * in the current task
 * 
 * 
 */
public class ActivityFieldManipulatorImpl implements ActivityFieldManipulator {

	private FieldService fieldService;
	private SystemParametersService systemParametersService;
	private FieldHistoricalService fieldHistoricalService;
	private Context context;
	
	public ActivityFieldManipulatorImpl(Context context) {
		this.fieldService = new FieldService(context);
		this.systemParametersService = new SystemParametersService(context);
		this.fieldHistoricalService = new FieldHistoricalService(context);
		this.context = context;
	}
	
	/**
	 * Returns the live answer of the on-screen component, if there is one, followed by the stored
	 * values from the section's items. An unknown field id yields an empty array instead of an
	 * exception.
	 */
	public String[] getAllValuesFromFieldId(int fieldId) {
		ArrayList<String> allValuesArrayList = new ArrayList<String>();
		
		try {
			Field field = loadField(fieldId);
			
			TTComponent componentFromFieldThatIsBeingEditedNow = getComponentFromFieldThatIsBeingEditedNow(fieldId);
			
			if(componentFromFieldThatIsBeingEditedNow != null) {
				allValuesArrayList.add((String) componentFromFieldThatIsBeingEditedNow.getAnswer());
			}
			
			/**
			 * historicals of the section items, skipping the current item when it is being edited
			 */
			Map<Integer, Map<Integer, FieldHistorical>> historicalsFromSection = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(field.getSectionId());
			
			if(historicalsFromSection != null) {
				Collection<Map<Integer, FieldHistorical>> historicalsFromSectionValues = historicalsFromSection.values();
				
				for(Map<Integer, FieldHistorical> historicalsFromItem: historicalsFromSectionValues) {
					if(historicalsFromItem != null) {
						FieldHistorical fieldHistorical = historicalsFromItem.get(fieldId);
						
						if(fieldHistorical != null) {
							// While the field is on screen, the current item's stored value is
							// skipped because the live answer already stands for it. Otherwise
							// every item's stored value is kept.
							if(componentFromFieldThatIsBeingEditedNow == null || !isFieldHistoricalFromCurrentItem(fieldHistorical)) {
								allValuesArrayList.add(fieldHistorical.getValue());
							}
						}
					}
				}
			}
			
		} catch (FieldManipulationException e) { }
		
		String[] allValues = new String[allValuesArrayList.size()];
		allValuesArrayList.toArray(allValues);
		
		return allValues;
		
	}
	
	/**
	 * Lookup order is the on-screen component, then the current item's stored value, then the
	 * default item's value for sections that use only the default item. A field of any other item
	 * throws code 1.
	 */
	public String getFieldValue(int fieldId, boolean lastValueSettedByValueExpressions) throws FieldManipulationException {
		String value = null;
		
		Field field = loadField(fieldId);

		TTComponent currentComponent = getComponentFromFieldThatIsBeingEditedNow(fieldId);
		if (currentComponent != null) {
			if (lastValueSettedByValueExpressions)
				value = currentComponent.getLastValueSettedByValueExpressions();
			else 
				value = (String) currentComponent.getAnswer();

		} else {
			
			// Stored values are read only when the field's section is the current item's section.
			if (fieldIsOnCurrentItem(field)) {
				
				FieldHistorical fieldHistorical = fieldHistoricalService.retrieveCurrentFieldHistoricalFromField(fieldId);

				if (fieldHistorical != null) {
					if (lastValueSettedByValueExpressions)
						value = fieldHistorical.getLastValueSettedByValueExpressions();
					else 
						value = fieldHistorical.getValue();
				}

			} else if (sectionUsesDefaultItem(field.getSectionId())) {

				int defaultItemId = new SystemParametersService(context).getSystemParameters().getDefaultItemId();
				FieldHistorical fieldHistorical = fieldHistoricalService.retrieveCurrentFieldHistorical(field.getSectionId(), defaultItemId, fieldId);
				
				if (fieldHistorical != null) {
					if (lastValueSettedByValueExpressions)
						value = fieldHistorical.getLastValueSettedByValueExpressions();
					else 
						value = fieldHistorical.getValue();
				}

			} else {
			    // field of another item
			    throw new FieldManipulationException(FieldManipulationException.MANY_ITENS_BUT_NO_CURRENT_ITEM);
			}
		}
		
		// Never returns null; a missing value reads as "".
		if (value == null) value = "";
		
		return value;
		
	}

	public String getFieldDescription(int fieldId) throws FieldManipulationException {
		Field field = loadField(fieldId);
		return field.getDescription();
	}

	/**
	 * Routes the same way as getFieldValue: on-screen component, current item, default item,
	 * otherwise code 1.
	 */
	public void setValueToField(int fieldId, String value) throws FieldManipulationException {
		
		Field field = loadField(fieldId);
		TTComponent currentComponent = getComponentFromFieldThatIsBeingEditedNow(fieldId);
		
		if (currentComponent != null) {
			
			// a number as the field shows it (its decimals), as setValueToFieldAndItem does
			if (field.getFieldType().equalsIgnoreCase("N"))
				value = new com.cyvavik.umobileutil.util.Number(value).toString(field.getDecimalSize(), true);
			currentComponent.setExpressionValue(value);
			
		} else {
			
			if (fieldIsOnCurrentItem(field)) {
				
				setValueToFieldAndItem(value, field, TaskExecutionManager.getInstance().getCurrentItem());

			} else if (sectionUsesDefaultItem(field.getSectionId())) {
				
				Item defaultItem = new Item();
				defaultItem.setId(systemParametersService.getSystemParameters().getDefaultItemId());
				// Loads the default item row by id. The row must exist, because get(0) throws on
				// an empty result.
				defaultItem = new ItemService(context).retrieve(defaultItem).getQueryResult().get(0);
	
				setValueToFieldAndItem(value, field, defaultItem);
				
			} else {
			    // field of another item
			    throw new FieldManipulationException(FieldManipulationException.MANY_ITENS_BUT_NO_CURRENT_ITEM);
			}
		}
	}

	/**
	 * Returns the first current component whose section field has this id. Returns null when no
	 * such component exists or there are no current components.
	 */
	private TTComponent getComponentFromFieldThatIsBeingEditedNow(int fieldId) {
		
		
		List<TTComponent> components = TaskExecutionManager.getInstance().getCurrentComponents();
		
		if (components != null) {
			for (TTComponent component : components) {
				if (component.getSectionField().getId() == fieldId) {
					return component;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * method that really saves the new value to field
	 * 
	 * @param value
	 * @param field
	 * @param item
	 * @throws FieldManipulationException
	 */
	private void setValueToFieldAndItem(String value, Field field,
			Item item)
			throws FieldManipulationException {
		// The size limit applies to types "N" and "A" only. A decimal part adds its digits plus
		// one for the separator; for example, size 5 with 2 decimals allows 8 characters.
		if(field.getFieldType().equalsIgnoreCase("N") || field.getFieldType().equalsIgnoreCase("A")) {
			int textFieldSize = field.getFieldSize();
			if(field.hasDecimalSize()) {
				textFieldSize += field.getDecimalSize() + 1;
			}

			//Neste caso deve-se considerar a mascara pois faz o teste considerando o real tamanho da mascara da exibicao, 
			// nao o valor como foi digitado pelo usuario.
			if (field.getFieldType().equalsIgnoreCase("N")) {
				value = new com.cyvavik.umobileutil.util.Number(value).toString(field.getDecimalSize(), true);
			}

			// A value that is too long throws code 3 before anything is saved.
			if(value!=null && value.length() > textFieldSize) {
				    // invalid size or value
				    throw new FieldManipulationException(FieldManipulationException.FIELD_EXCEEDED_SIZE);
			}
		}

		TTComponent component = null;
		try {
			component = ComponentsFactory.getInstance().makeComponent(field, context);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		component.setExpressionValue(value);

		// Saved against the given item, under the field's own section.
		fieldHistoricalService.saveFieldHistoricalToCurrentActivity(component, 
				item, new SectionService(context).retrieveById(field.getSectionId()));
	}

	/**
	 * checks if the section of the field is using item from another section or only the default item
	 * 
	 * @param sectionId
	 * @return true if it is using only the default item | false if it is rellated to a item
	 */
	private boolean sectionUsesDefaultItem(int sectionId) {
		Section section = new Section();
		section.setId(sectionId);

		return new SectionService(context).isSectionUsingOnlyTheDefaultItem(section);
	}
	
	/**
	 * checks if the field is from the current item or not
	 * 
	 * @param field
	 * @return true if the field belongs to the current item 
	 * false if it belongs to a item from a parent section
	 */
	private boolean fieldIsOnCurrentItem(Field field) {
		Item currentItem = TaskExecutionManager.getInstance().getCurrentItem();
		// Compares sections, not items, so any field in the current item's section counts as being
		// on the current item.
		if (currentItem == null || field.getSectionId() != currentItem.getSectionId()) {
			return false;
		} 
		return true;
	}
	
	private boolean isFieldHistoricalFromCurrentItem(FieldHistorical fieldHistorical) {
		Item currentItem = TaskExecutionManager.getInstance().getCurrentItem();
		// A historical belongs to the current item only when the item ids match. With no current
		// item, none does.
		if (currentItem == null || fieldHistorical.getItemId() != currentItem.getId()) {
			return false;
		} 
		return true;
	}

	/**
	 * Searches only the current activity's fields; an unknown id throws code 2.
	 */
	private Field loadField(int fieldId) throws FieldManipulationException {
		List<Field> fields = fieldService.getCurrentActivityFields();
		
		for (Field field : fields) {
			if (field.getId() == fieldId) {
				return field;
			}
		}
		// invalid field
		throw new FieldManipulationException(FieldManipulationException.UNKNOW_FIELD);
	}

	/**
	 * Every current component's field with this id (the fields the page shows) is marked hidden.
	 * An unknown id is ignored without error.
	 */
	public void hideField(int fieldId) {
		List<TTComponent> components = TaskExecutionManager.getInstance().getCurrentComponents();
		for (TTComponent component : components == null ? new java.util.ArrayList<TTComponent>() : components) {
			if (component.getSectionField().getId() == fieldId)
				component.getSectionField().setInvisibleByExpressions(true);
		}
		
	}
}
