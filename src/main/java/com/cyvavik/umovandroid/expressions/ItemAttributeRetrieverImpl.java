/*
 * Answers the expression engine's questions about the current item: the value of a numbered custom
 * field, with or without a related field's answer, and the item's description. Each lookup goes
 * through getCurrentItem. It uses the item set through
 * setCurrentItemForValidationExpressionFilterItem while one is set, otherwise
 * TaskExecutionManager's current item. A missing item, or the default item whose id comes from the
 * system parameters, raises NoCurrentItemException.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umobileutil.expressions.operand.item.ItemAttributeRetriever;
import com.cyvavik.umobileutil.expressions.operand.item.NoCurrentItemException;
import com.cyvavik.umobileutil.util.CustomFieldManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.SystemParametersService;

/**
 * {@link ItemAttributeRetriever} implementation
 * 
 * 
 */
public class ItemAttributeRetrieverImpl implements ItemAttributeRetriever {

	/**
	 * While non-null, this override replaces TaskExecutionManager's item for every lookup. It
	 * stays until it is set to null again.
	 */
	private Item currentItemForValidationExpressionFilterItem;
	
	private Context context;

	@Override
	public void setCurrentItemForValidationExpressionFilterItem(Object item) {
		// Passing null clears the override. An object that is not an Item fails the cast with
		// ClassCastException.
		currentItemForValidationExpressionFilterItem = (Item) item;
	}

	public ItemAttributeRetrieverImpl(Context context) {
		this.context = context;
	}
	
	public String getCurrentItemFieldValue(int fieldType) throws NoCurrentItemException {
		String fieldValue = null;

		Item currentItem = getCurrentItem();
		
		// Types 1 to 10 read the item's fixed custom field getters, so 3 returns
		// getCustomField3(). Any other number is looked up in the item's custom field collection
		// through CustomFieldManager.
		switch (fieldType) {
			case 1: 
				fieldValue = currentItem.getCustomField1();
				break;
			case 2: 
				fieldValue = currentItem.getCustomField2();
				break;
			case 3: 
				fieldValue = currentItem.getCustomField3();
				break;
			case 4: 
				fieldValue = currentItem.getCustomField4();
				break;
			case 5: 
				fieldValue = currentItem.getCustomField5();
				break;
			case 6: 
				fieldValue = currentItem.getCustomField6();
				break;
			case 7: 
				fieldValue = currentItem.getCustomField7();
				break;
			case 8: 
				fieldValue = currentItem.getCustomField8();
				break;
			case 9: 
				fieldValue = currentItem.getCustomField9();
				break;
			case 10: 
				fieldValue = currentItem.getCustomField10();
				break;
			default: 
				fieldValue = new CustomFieldManager().getCustomFieldValue(currentItem.getCustomFields(), fieldType);
				break;
		}
		
		return fieldValue;
	}

	/* (non-Javadoc)
	 * @see com.cyvavik.umobileutil.expressions.operand.item.ItemAttributeRetriever#getCurrentItemDescription()
	 */
	public String getCurrentItemDescription() throws NoCurrentItemException {
		Item currentItem = getCurrentItem();
		if(currentItem == null) {
			throw new NoCurrentItemException();
		}
		return currentItem.getDescription();
	}

	private Item getCurrentItem() throws NoCurrentItemException {
		Item currentItem;
		
		if(currentItemForValidationExpressionFilterItem == null) {
			currentItem = TaskExecutionManager.getInstance().getCurrentItem();
		} else {
			currentItem = currentItemForValidationExpressionFilterItem;
		}
		
		// The system parameters are read on every call. An item whose id equals the default item
		// id counts as no item at all.
		if (currentItem == null || currentItem.getId() == new SystemParametersService(context).getSystemParameters().getDefaultItemId()) {
			throw new NoCurrentItemException();
		}
		
		return currentItem;
	}

	@Override
	public String getCurrentItemFieldValueWithRelationship(int fieldType, int fieldIdRelationship)
			throws NoCurrentItemException {
		// Starts empty, so a failed lookup of the related field, whose exception is printed and
		// swallowed, ends the method with "".
		String answerFieldIdRelationship = "";
		try {
			// Reads the related field's current answer through a new manipulator, as the
			// expression engine would.
			answerFieldIdRelationship = new ActivityFieldManipulatorImpl(context).getFieldValue(fieldIdRelationship, false);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// A blank answer is returned untrimmed without touching the current item. So
		// NoCurrentItemException can only come from this method when the related answer has text.
		if(answerFieldIdRelationship.trim().length()!=0){
			answerFieldIdRelationship = new CustomFieldManager().getCustomFieldValueWithRelationship(getCurrentItem().getCustomFields(), fieldType, answerFieldIdRelationship);
		}
		
		return answerFieldIdRelationship;
	}

}
