package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
	/** Material screen: back leaves the item (its first page being shown) instead of paging. */
	private boolean leavesItem;
	private boolean consultation;
	private boolean mustBackToSectionsAndConference;
	private List<TTComponent> mediaComponents = new ArrayList<TTComponent>();

	public ActionActivityFieldsBack(Activity act, int currentPage) {
		super(act, true);
		this.currentPage = currentPage;
	}

	/**
	 * Back of the material fields screen (the action bar arrow): on the first page it leaves the
	 * item, asking first when answers changed that were not saved (not for consultations, which
	 * change nothing); on the other pages it shows the previous one.
	 */
	public ActionActivityFieldsBack(Activity act, boolean firstPage, boolean consultationSection, boolean consultationActivity, int currentPage) {
		this(act, currentPage);
		this.leavesItem = firstPage;
		this.consultation = consultationSection || consultationActivity;
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	/** The media components of the page: media taken and not saved is deleted when leaving. */
	public void setMediaComponents(List<TTComponent> mediaComponents) {
		this.mediaComponents = mediaComponents == null ? new ArrayList<TTComponent>() : mediaComponents;
	}

	@Override
	public void onConfirmMessageYes() {
		leaveItem();
	}

	/**
	 * The answers not saved are dropped: the files of media answers that are not the saved ones are
	 * deleted, then the screen goes back to what opened the item.
	 */
	private void leaveItem() {
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(activity);
		for (TTComponent mediaComponent : mediaComponents) {
			Object answer = mediaComponent.getAnswer();
			if (!(answer instanceof String) || ((String) answer).length() == 0) {
				continue;
			}
			FieldHistorical saved = fieldHistoricalService.retrieveCurrentFieldHistoricalFromField(mediaComponent.getSectionField().getId());
			if (saved == null || !answer.equals(saved.getMediaAnswerFileNameWithPath())) {
				new File((String) answer).delete();
			}
		}
		FieldsPagesManager.getInstance().clearChanges();
		TaskExecutionManager.getInstance().setCurrentComponents(null);

		if (mustBackToSectionsAndConference) {
			TaskExecutionManager.getInstance().setCurrentItem(null);
			Intent intent = new Intent(activity, ActivitySectionsAndConference.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			activity.finish();
		} else {
			new ActionBackFromFields(activity).executeProxy();
		}
	}

	@Override
	public void run(){
		if (leavesItem) {
			if (!consultation && FieldsPagesManager.getInstance().hasChanges()) {
				showConfirmMessage(LanguageService.getValue(activity, "message.discardFieldsChanges"));
			} else {
				leaveItem();
			}
			return;
		}
		
		// Requests the previous page and passes byte 2, where ActionActivityFieldsNext passes byte
		// 1.
		new ActionShowFields(activity, currentPage - 1, (byte) 2, true).executeProxy();
	}


}
