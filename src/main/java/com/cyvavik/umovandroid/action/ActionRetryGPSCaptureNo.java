package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;

/**
 * Action acionado quando o usuário diz não ao reiniciar a captura de geoposição.
 * Ele acionará o fluxo que finaliza a atividade recém informando que não
 * há uma geoposição.
 */
public class ActionRetryGPSCaptureNo extends ActionBehavior {

	public ActionRetryGPSCaptureNo(Activity activity) {
		super(activity, true);
	}

	public void run() {
		GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(this.activity);
		geoPositionHistoricalService.cancelAndDeleteGpsFromActivity(TaskExecutionManager.getInstance().getCurrentActivityHistorical());
		
		new ActionFinalizeActivityTask4PostConfirmation(this.activity).executeProxy();
	}
	
}
