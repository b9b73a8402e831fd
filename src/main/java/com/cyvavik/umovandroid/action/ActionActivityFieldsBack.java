package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;

/**
 * Action chamada quando o usuário clica no voltar para navegar entre os items.
 */
public class ActionActivityFieldsBack extends ActionBehavior {

	/** currentPage. @type int */
	private int currentPage;
	
	/**
	 * Cria uma nova istância do objeto  Action activity fields back.
	 * @param act activity onde são apresentados os campos
	 * @param currentPage página atual dos campos
	 */
	public ActionActivityFieldsBack(Activity act, int currentPage) {
		super(act, true);
		this.currentPage = currentPage;
	}
	
	@Override
	public void run(){
		
		// Requests the previous page and passes byte 2, where ActionActivityFieldsNext passes byte
		// 1.
		new ActionShowFields(activity, currentPage - 1, (byte) 2, true).executeProxy();
	}


}
