/*
 * Switches the items screen into collected-items mode for the current section. If the current
 * activity already is that screen, it is reused. Otherwise the screen is started. The origin code
 * is handed over either through a setter or through an intent extra.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityItems;

public class ActionShowCollectedItems extends ActionBehavior {

	public static final int COMING_FROM_MASTER_GROUPS = 0;
	public static final int COMING_FROM_ITEM_GROUPS = 1;
	public static final int COMING_FROM_ITEMS = 2;
	
	private int comingFrom;
	
	public ActionShowCollectedItems(Activity activity, int comingFrom) {
		
		super(activity, false);
		this.comingFrom = comingFrom;
		
	}
	
	@Override
	public void run() {
	
		// A null result for the current section's id counts as "nothing collected". In that case
		// only a message is shown and the mode flag is left as it was.
		if (FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(TaskExecutionManager.getInstance().getCurrentSection().getId()) == null) {
			
			showMessage(LanguageService.getValue(activity, "general.noCollectedItems"));
			
		} else {
			
			// The flag is set before either branch, so the screen sees collected-items mode
			// whether it is reused or freshly started.
			TaskExecutionManager.getInstance().setViewItemsAsCollectedItems(true);
			
			if (activity instanceof ActivityItems) {
				
				((ActivityItems)activity).setCollectedItemsComingFrom(comingFrom);
				((ActivityItems)activity).loadCollectedItems();
				
			} else {
				
				// A new screen receives the origin through the "collectedItemsComingFrom" extra
				// instead of the setter used above. CLEAR_TOP brings back an existing instance
				// that is lower in the back stack rather than stacking another copy.
				Intent it = new Intent(activity, ActivityItems.class);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("collectedItemsComingFrom", comingFrom);
				activity.startActivity(it);
				
			}
			
		}
		
	}

}
