package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Ao voltar da busca de item por id, retorna para a lista de seções ou cancela
 * a atividade.
 */
public class ActionActivitySearchItemByIdBack extends ActionBehavior {

	public ActionActivitySearchItemByIdBack(Activity activity) {
		super(activity, false);
	}

	public void run() {
		TaskExecutionManager executionManager = TaskExecutionManager.getInstance();

		if (executionManager.isUsingSectionList()) {
			new ActionBackToSections(this.activity).executeProxy();
		}

		else {
			new ActionCancelActivityTask(this.activity, true).executeProxy();
		}

	}

}
