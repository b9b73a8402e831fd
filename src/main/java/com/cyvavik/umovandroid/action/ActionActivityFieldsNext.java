package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Action que valida a página corrente dos campos e avança para a próxima página ({@link ActionShowFields}).
 */
public class ActionActivityFieldsNext extends ActionActivityFieldsValidate {

	/** currentPage. @type int */
	private int currentPage;
	/** someScreenWasShowed. @type boolean */
	private boolean someScreenWasShowed;

	/**
	 * Instancia um novo objeto Action activity fields next.
	 * @param activity {@link Activity} onde são renderizados os campos
	 * @param currentPage página corrente
	 * @param someScreenWasShowed se alguma tela já foi mostrada.
	 * - conteúdo ao super
	 * - recebido parâmetro de página
	 */
	public ActionActivityFieldsNext(Activity activity, int currentPage, boolean someScreenWasShowed) {
		// currentPage is kept here as well because flow() needs it to compute the next page.
		super(activity, currentPage);
		this.currentPage= currentPage;
		this.someScreenWasShowed = someScreenWasShowed;
	}
	
	@Override
	protected void flow() {
		
		// Requests the following page with byte 1 and passes someScreenWasShowed on unchanged.
		new ActionShowFields(activity, currentPage + 1, (byte) 1, someScreenWasShowed).executeProxy();
	}


}
