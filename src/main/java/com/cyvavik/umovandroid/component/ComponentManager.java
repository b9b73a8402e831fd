/*
 * Turns a field's list data into matching vectors of codes and descriptions, and wires a field's
 * tip button to its input method. translateCodes and translateDescriptions first ask
 * getCustomFieldsCodesOrDescriptions for values held in a custom field of the agent, the current
 * task's location, the current item or the current task. They parse the list data directly only
 * when it does not refer to a custom field. That direct data is read as "codes;descriptions", with
 * each element ended by "@".
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageButton;

import com.cyvavik.umobileutil.util.CustomFieldManager;
import com.cyvavik.umovandroid.component.input.InputMethodFactory;
import com.cyvavik.umovandroid.component.input.InputMethodInterface;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.AgentService;

import java.util.Vector;

public class ComponentManager {
	/**
	 * Ends each element of a direct list, so "1@2@" yields "1" and "2"; text after the last "@" is
	 * never added.
	 */
	private final String LIST_CHARACTER_SEPARATOR = "@";
	
	/**
	 * Selects the vector that getCustomFieldsCodesOrDescriptions returns; any value other than
	 * these two leaves its result null.
	 */
	public final static int CODES = 0;
	public final static int DESCRIPTIONS = 1;
	
	/**
	 * The factory picks the input method for this field, and that method then sets the button's
	 * icon and click handler.
	 */
	public void manageTipOrInputMethod(ImageButton ibtTip, Activity activity, Field field) {
		InputMethodInterface inputMethod = new InputMethodFactory().get(activity ,field);	
		
		inputMethod.setIcon(ibtTip);
		inputMethod.setOnClickListener(ibtTip);
	}
	
	/**
	 * Returns null when listData does not refer to a custom field, when its entity code is not 0
	 * to 3, when the holder has no custom field with that id, or when CodeOrDescType matches
	 * neither constant. Entities 1 to 3 read the TaskExecutionManager singleton, so a current task
	 * (and, for entity 2, a current item) must be set before calling; otherwise the chained calls
	 * throw NullPointerException.
	 */
	private Vector<String> getCustomFieldsCodesOrDescriptions(int CodeOrDescType, String listData, Context context) {
		Vector<String> codesOrDescs = null;
		
		CustomFieldManager customFieldManager = new CustomFieldManager();
		
		// Caso seja um campo customizado...
		if(customFieldManager.loadListValuesFromCustomField(listData)) {
			Integer id = new Integer(customFieldManager.getCustomFieldId(listData));
			
			switch(customFieldManager.getEntityCustomField(listData)) {
				// Se é valor de um CAMPO AGENTE
				case 0: {
					// The agent comes from a service built on the given context, while the other
					// entities come from the execution singleton.
					AgentService agentService = new AgentService(context);
					
					if(agentService.getAgent().getCustomFields().containsKey(id)) {
						switch(CodeOrDescType) {
							// Se são CÓDIGOS do campo customizado do agente
							case CODES:
								codesOrDescs = agentService.getAgent().getCustomFields().get(id).getCodes();
								break;
								
							// Se são DESCRIÇÕES do campo customizado do agente
							case DESCRIPTIONS:
								codesOrDescs = agentService.getAgent().getCustomFields().get(id).getDescriptions();
								break;
						}
					}
					
					break;
				}
					
				// Se é valor de um CAMPO LOCALIZAÇÃO
				case 1: {
					if(TaskExecutionManager.getInstance().getCurrentTask().getLocation().getCustomFields().containsKey(id)) {
						switch(CodeOrDescType) {
							// Se são CÓDIGOS do campo customizado da localização
							case CODES:
								codesOrDescs = TaskExecutionManager.getInstance().getCurrentTask().getLocation().getCustomFields().get(id).getCodes();
								break;
								
							// Se são DESCRIÇÕES do campo customizado da localização
							case DESCRIPTIONS:
								codesOrDescs = TaskExecutionManager.getInstance().getCurrentTask().getLocation().getCustomFields().get(id).getDescriptions();
								break;
						}
					}
						
					break;
				}
					
				// Se é valor de um CAMPO ITEM
				case 2: {
					if(TaskExecutionManager.getInstance().getCurrentItem().getCustomFields().containsKey(id)) {
						switch(CodeOrDescType) {
							// Se são CÓDIGOS do campo customizado do item
							case CODES:
								codesOrDescs = TaskExecutionManager.getInstance().getCurrentItem().getCustomFields().get(id).getCodes();
								break;
								
							// Se são DESCRIÇÕES do campo customizado do item
							case DESCRIPTIONS:
								codesOrDescs = TaskExecutionManager.getInstance().getCurrentItem().getCustomFields().get(id).getDescriptions();
								break;
						}
					}
					
					break;
				}
					
				// Se é valor de um CAMPO TAREFA
				case 3: {
					if(TaskExecutionManager.getInstance().getCurrentTask().getCustomFields().containsKey(id)) {
						switch(CodeOrDescType) {
							// Se são CÓDIGOS do campo customizado da tarefa
							case CODES:
								codesOrDescs = TaskExecutionManager.getInstance().getCurrentTask().getCustomFields().get(id).getCodes();
								break;
								
							// Se são DESCRIÇÕES do campo customizado da tarefa
							case DESCRIPTIONS:
								codesOrDescs = TaskExecutionManager.getInstance().getCurrentTask().getCustomFields().get(id).getDescriptions();
								break;
						}
					}
						
					break;
				}
			}
		}
		
		return codesOrDescs;
	}
	
	public Vector<String> translateDescriptions(Field field, Context context) {
		Vector<String> descriptions = getCustomFieldsCodesOrDescriptions(DESCRIPTIONS, field.getListData(), context);

		// A null result has two causes, and the second loadListValuesFromCustomField check tells
		// them apart, so a custom field that yields nothing still returns null instead of being
		// parsed as a direct list.
		if(descriptions == null) {
			if(!(new CustomFieldManager().loadListValuesFromCustomField(field.getListData()))) {
				String description = null;
				descriptions = new Vector<String>(); 
				
				// Keeps everything after the first ";", so "1@2@;Yes@No@" gives "Yes@No@" and then
				// ["Yes", "No"]; with no ";" indexOf is -1 and the whole string is parsed.
				String temp = field.getListData().substring(field.getListData().indexOf(";")+1, field.getListData().length());
				
				while(temp.indexOf(LIST_CHARACTER_SEPARATOR) > -1) {
					
					description = temp.substring(0, temp.indexOf(LIST_CHARACTER_SEPARATOR));
					
					descriptions.addElement(description);
					
					temp = temp.substring(temp.indexOf(LIST_CHARACTER_SEPARATOR)+1, temp.length());
				}
			}
		}
		
		return descriptions;
	}
	
	public Vector<String> translateCodes(Field field, Context context) {
		Vector<String> codes = getCustomFieldsCodesOrDescriptions(CODES, field.getListData(), context);
		
		if(codes == null) {
			if(!(new CustomFieldManager().loadListValuesFromCustomField(field.getListData()))) {
				String description = null;
				codes = new Vector<String>(); 
				
				// Keeps the text before the first ";", so "1@2@;Yes@No@" gives "1@2@" and then
				// ["1", "2"]; unlike the description side, a missing ";" makes substring(0, -1)
				// throw StringIndexOutOfBoundsException.
				String temp = field.getListData().substring(0, field.getListData().indexOf(";"));
				
				// Each pass cuts off one element and its separator, so the loop ends once no "@"
				// remains.
				while(temp.indexOf(LIST_CHARACTER_SEPARATOR) > -1) {
					
					description = temp.substring(0, temp.indexOf(LIST_CHARACTER_SEPARATOR));
					
					codes.addElement(description);
					
					temp = temp.substring(temp.indexOf(LIST_CHARACTER_SEPARATOR)+1, temp.length());
				}
			}
		}
		
		return codes;
	}
	
}
