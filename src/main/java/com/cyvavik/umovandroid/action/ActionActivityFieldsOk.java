package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.Map;

/**
 * Esta classe define o fluxo da ação de acionar o botão ok em uma seção em que os campos são exibidos.
 */
public class ActionActivityFieldsOk extends ActionActivityFieldsValidate {

	/**Indica se uma alguma tela moi mostrada (anteriormente).*/
	private boolean someScreenWasShowed;
	
	/**
	 * Cria uma nova instância do objeto  Action activity fields ok.
	 * @param act activity onde os campos são mostrados
	 * @param currentFieldsPage página atual exibida
	 * - Chamado this(act, currentFieldsPage, true)
	 */
	public ActionActivityFieldsOk(Activity act, int currentFieldsPage) {
		// This constructor assumes a screen was already shown. Without history, flow() then shows
		// "message.noFieldsFilled" and does not cancel the item.
		this(act, currentFieldsPage, true);
	}
	
	/**
	 * Cria uma nova istância do objeto  Action activity fields ok.
	 * @param act activity onde os campos são mostrados
	 * @param someScreenWasShowed indica se alguma tela já tinha sido mostrada
	 * - Passado {@code act} ao super
	 * - Definindo someScreenWasShowed se {@code someScreenWasShowed}
	 */
	public ActionActivityFieldsOk(Activity act, int currentFieldsPage, boolean someScreenWasShowed) {
		super(act, currentFieldsPage);
		this.someScreenWasShowed = someScreenWasShowed;
	}
	
	/**
	 * When history exists, the pending item is cleared and the section check runs before the
	 * finish decision, so both happen on either branch.
	 */
	@Override
	protected void flow() {
		//verificar se houve histórico...
		if (itemHasSomeHistorical() == true){
			
			// limpar o item incompleto pendente
			SystemParametersService paramService = new SystemParametersService(activity);
			paramService.clearPendingIncompletedItem();
			
			SectionService sectionService = new SectionService(activity);
			sectionService.verifySectionIsCompleted();
			
			if (this.activityTaskMustBeFinished()){
				this.flowFinishActivityTask();
			}else{
				// Current components are reset only on the continue branch; the finish branch
				// leaves them as they are.
				TaskExecutionManager.getInstance().setCurrentComponents(null);            
				new ActionActivityFieldsOkFlow(activity).executeProxy();
			}
		}else{
			// Without history, someScreenWasShowed decides the reply. When true, only a message is
			// shown. When false, the message is given an ActionCancelItem for the current item.
			if (someScreenWasShowed){
				showMessage(LanguageService.getValue(activity, "message.noFieldsFilled"));
			}else
				showMessage(LanguageService.getValue(activity, "message.noFieldsToShow"), new ActionCancelItem(activity, TaskExecutionManager.getInstance().getCurrentItem(), false));
		}
	}
	
	/**
	 * Verifica se a atividade deve ser finalizada.
	 * - variável indicando o retorno foi criada e definida como false
	 * - objeto do tipo section service instanciado
	 * - variável da atividade corrente, seção corrente e local corrente definidos
	 * - se a atividade é acelerada
	 *  - se não houver uma próxima seção para ser preenchida
	 *   - retornado o resultado de {@code onlyOneItemBehavior}
	 *  - senão, retornado falso
	 * - senão
	 *  - obtidas todas as seções possíveis de se preencher para aquela atividade
	 *  - se houver apenas uma seção para ser preenchida
	 *   - retornado o resultado de {@code onlyOneItemBehavior}
	 *  - senão, rentornado falso
	 * - retornado o resultado
	 */
	private boolean activityTaskMustBeFinished(){
		
		// Accelerated activity: finish only when there is no next section and onlyOneItemBehavior
		// agrees. Otherwise: finish only when the activity has exactly one section and
		// onlyOneItemBehavior agrees.
		boolean toReturn = false;
		SectionService sectionService = new SectionService(activity);
		
		ActivityTask currActivity = TaskExecutionManager.getInstance().getCurrentActivityTask();
		Section currSection = TaskExecutionManager.getInstance().getCurrentSection();
		// getCurrentTask() must not be null. The location is read on every call, even when no
		// branch uses it.
		Location currLocal = TaskExecutionManager.getInstance().getCurrentTask().getLocation();
		
		if (TaskExecutionManager.getInstance().getCurrentActivityTask().isAccelerated()){
			boolean moreSectionsAvailable = sectionService.hasNextSection(TaskExecutionManager.getInstance().getCurrentSection());
			if (!moreSectionsAvailable){
				toReturn = this.onlyOneItemBehavior(currSection, currLocal);
			}
		}else{
			DataResult<Section> dr = sectionService.retrieveSectionsFromActivity(currActivity);
			
			if (dr.getQueryResult().size() == 1){
				toReturn = this.onlyOneItemBehavior(currSection, currLocal);
			}
		}
		
		return toReturn;
	}
	
	/**
	 * Executa a regra que deve ser validada para fluxo de finalizar a tarefa.
	 * @param currSection Seção corrente
	 * @param currLocal Local corrente
	 * 
	 * @return true, se tarefa deve ser finalizada.
	 *
	 * 	- se o modo de preenchimento de itens da seção é unico (1)
	 * 	 - retornado true (deve finalizar)
	 * 	- senão
	 * 	 - capturado o total de itens para aquela seção e local
	 * 	 - se o total de itens para aqueles parâmetros for um
	 * 	  - retornado true
	 *   - senão, retornado false
	 */
	private boolean onlyOneItemBehavior(Section currSection, Location currLocal){
		
		boolean toReturn = false;
		// Completion mode 1 finishes without counting items. Any other mode finishes only when
		// exactly one item exists for the section and location; 0 or 2 or more gives false.
		if (currSection.getItemCompletionMode() == 1)
			toReturn = true;
		else{
			int totalItensDisponiveis = 0;
			
			ItemService iss = new ItemService(activity);
			totalItensDisponiveis = iss.getQuantityOfItemsFromSectionAndLocal(currSection, currLocal);
			
			if (totalItensDisponiveis == 1)
				toReturn = true;
		}
		
		return toReturn;
	}
	
	/**
	 * Executa o fluxo quando a tarefa deve ser finalizada
	 * - execução do fluxo
	 */
	private void finishActivityTask(){
		
		// Only reached through flowFinishActivityTask, when the activity does not require photos.
		new ActionFinalizeActivityTask1PrePhotos(activity, true).executeProxy();
	}
	
	/**Método utilizado para finalizar uma tarefa.
	 */
	public void flowFinishActivityTask(){
		
		//vai para fotos se a atividade exige fotos
		if (TaskExecutionManager.getInstance().getCurrentActivityTask().isTakePhotos()){
			//inicia action fotos
			new ActionPhotoFlow(activity).executeProxy();
			
		}else{
			//finaliza atividade
			this.finishActivityTask();
		}
	}
	
	/**
	 * Verifica se existe histórico para um item específico
	 * 
	 * @return true se existir algum histórico para um item
	 *
	 * - obtidos os históricos para a seção corrente no item corrente
	 * - retornado true se o resultado não for nulo
	 */
	private boolean itemHasSomeHistorical(){
		
		int idItem = TaskExecutionManager.getInstance().getCurrentItem().getId();
		Map<Integer, FieldHistorical> fieldHistoricals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromItemAndCurrentSection(idItem);
		
		// Only a null map means no history; a non-null empty map still counts as having history.
		return ((fieldHistoricals != null)?true:false);
	}
}
