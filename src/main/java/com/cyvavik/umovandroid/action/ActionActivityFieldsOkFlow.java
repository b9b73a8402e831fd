package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;

/**
 * Action responsável pela execução do fluxo depois das validações
 */
public class ActionActivityFieldsOkFlow extends ActionBackFromFields{

	/**
	 * Cria uma nova instância do objeto  Action activity fields ok flow.
	 * @param activity
	 */
	public ActionActivityFieldsOkFlow(Activity activity) {
		super(activity);
	}

	@Override
	protected void flowWithoutItems() {
		// Only accelerated activities are handled here; all others fall back to the inherited
		// flowWithoutItems.
		if (TaskExecutionManager.getInstance().getCurrentActivityTask().isAccelerated()){
			boolean moreSectionsAvailable = sectionService.hasNextSection(TaskExecutionManager.getInstance().getCurrentSection());
			if (moreSectionsAvailable){
				// The flag is set before moving on, so the next section is entered with it already
				// true.
				setActivityMustBeFinishedAfterAction(true);
				goToNextMandatorySectionOrSectionsList();
			}else{
				//inicia action fotos
				if (TaskExecutionManager.getInstance().getCurrentActivityTask().isTakePhotos()){
					// With no next section the activity ends here: photos first if the activity
					// requires them, otherwise finalized directly, as in
					// ActionActivityFieldsOk.flowFinishActivityTask.
					new ActionPhotoFlow(activity).executeProxy();
				}else{
					//finaliza atividade
					new ActionFinalizeActivityTask1PrePhotos(activity, true).executeProxy();
				}
			}
		}else
			super.flowWithoutItems();
	}
	
	
	
	/**
	 * A next mandatory section opens directly; otherwise the section list is shown for the user to
	 * choose.
	 */
	private void goToNextMandatorySectionOrSectionsList(){
		
		//verificar se tem alguma seção mandatória para mostrar...
		Section nextMandatory = sectionService.getNextMandatorySection(TaskExecutionManager.getInstance().getCurrentSection());
		
		//se houver mandatória, executar a seção
		if (nextMandatory != null){
			ActionExecuteSection actionExecuteSection = new ActionExecuteSection(activity, nextMandatory);
			actionExecuteSection.executeProxy();
		}else{//se não houver mandatória, mostrar a lista de seções
			ActionShowSections actionShowSections = new ActionShowSections(activity);
			actionShowSections.executeProxy();
		}
	}

}
