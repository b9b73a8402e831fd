/*
 * Asks SvptoiService to validate a component's answer as a CPF/CNPJ for that component's section
 * field. Only a failed result gives feedback, shown as its message. A successful result shows
 * nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.service.SvptoiService;

import org.json.JSONObject;

public class ActionSvptoiValidateCpfCnpj extends ActionBehavior {

	private TTComponent componentToValidate;
	
	public ActionSvptoiValidateCpfCnpj(Activity activity, TTComponent componentToValidate) {
		super(activity, true);
		this.componentToValidate = componentToValidate;
	}
	
	@Override
	public void run() {
		
		changeModeProcessingDialog((byte) 2);
		
		DataResult<JSONObject> dataResultV = null;
		
		// The answer is cast to String. An answer of any other type throws ClassCastException
		// here, before the service is called.
		dataResultV = new SvptoiService(activity).validateCpfCnpj(componentToValidate.getSectionField(), (String) componentToValidate.getAnswer());
		
		// Only failures are reported. A successful validation ends the action silently.
		if (!dataResultV.isOk()) {
			showMessage(dataResultV.getMessage());
		}
		
	}
	
}
