package com.cyvavik.umobileutil.expressions;

import com.cyvavik.umobileutil.expressions.flow.ExpressionsFlow;
import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umobileutil.expressions.result.ArithmeticalResult;
import com.cyvavik.umobileutil.expressions.result.BooleanResult;
import com.cyvavik.umobileutil.language.LanguageHandler;
import com.cyvavik.umobileutil.vo.ExpressionVO;
import com.cyvavik.umobileutil.vo.ValidationExpressionVO;
import com.cyvavik.umobileutil.vo.ValueExpressionVO;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the model's value and validation expressions grouped by the moment they run, runs them for
 * activities, sections and fields, and merges the results into an ExpressionsFlow.
 */
public class ExpressionsController extends LanguageHandler {

	/** Armazena uma <code>ExpressionsClassesFactory</code> */
	private ExpressionsClassesFactory expressionsAuxiliarClassesFactory;
	
	/** Estrutura de armazenamento das sentenças para preenchimento de campos a ser executadas 
	 * via atividade pré-execução.<br>
	 * Tipo: Hashtable (Chave: id da atividade, Valor: vetor de Value Expressions)<p> */
	private Hashtable valueExpressionsWhenInitActivity = new Hashtable();
	 /** Estrutura de armazenamento das sentenças para preenchimento de campos a ser executadas 
	 * via atividade pós-execução.<br> 
	 * Tipo: Hashtable (Chave: id da atividade, Valor: vetor de Value Expressions)<p> */
	private Hashtable valueExpressionsWhenFinishActivity = new Hashtable();
	/** Estrutura de armazenamento das sentenças para preenchimento de campos a ser executadas via seção.<br>
	 * Tipo: Hashtable (Chave: id da label seção, Valor: vetor de Value Expressions)<p> */
	private Hashtable valueExpressionsWhenInitSection = new Hashtable();
	/** Estrutura de armazenamento das sentenças para preenchimento de campos a ser executadas via campo.<br>
	 * Tipo: Hashtable (Chave: id do campo, Valor: vetor de Value Expressions)<p> */
	private Hashtable valueExpressionsWhenFieldIsVisible = new Hashtable();
	/**Estrutura de armazenamento das sentenças para preenchimento de campos a ser executadas em um segundo
	 * momento de um campo (para execução após fechar eventuais telas de edição do mesmo,como por exemplo
	 * telas de "hierarchic selection").<br>
	 * Tipo: Hashtable (Chave: id do campo, Valor: vetor de Value Expressions)<p> */
	private Hashtable valueExpressionsAfterDismissFieldForm = new Hashtable();
	
	 /** Estrutura de armazenamento das sentenças de validação de campos a ser executadas 
	 * via atividade pré-execução.<br>
	 * Tipo: Hashtable (Chave: id da atividade, Valor: vetor de Validation Expressions)<p> */
	private Hashtable validationExpressionsWhenInitActivity = new Hashtable();
	 /** Estrutura de armazenamento das sentenças de validação de campos a ser executadas 
	 * via atividade pós-execução.<br> 
	 * Tipo: Hashtable (Chave: id da atividade, Valor: vetor de Validation Expressions)<p> */
	private Hashtable validationExpressionsWhenFinishActivity = new Hashtable();
	/** Estrutura de armazenamento das sentenças de validação de campos a ser executadas via seção.<br>
	 * Tipo: Hashtable (Chave: id da label seção, Valor: vetor de Validation Expressions)<p> */
	private Hashtable validationExpressionsWhenInitSection = new Hashtable();
	/** Estrutura de armazenamento das sentenças de validação de campos a ser executadas via campo.<br>
	 * Tipo: Hashtable (Chave: id do campo, Valor: vetor de Validation Expressions)<p> */
	private Hashtable validationExpressionsBeforeShowField = new Hashtable();
	/**Estrutura de armazenamento das sentenças de validação de campos  a ser executadas em um segundo
	 * momento de um campo (para execução após fechar eventuais telas de edição do mesmo,como por exemplo
	 * telas de "hierarchic selection").<br>
	 * Tipo: Hashtable (Chave: id do campo, Valor: vetor de Validation Expressions)<p> */
	private Hashtable validationExpressionsAfterShowField = new Hashtable();
	
	/**Estrutura de armazenamento das sentenças para preenchimento de campos que devem ser executadas
	 * em tempo real, ou seja, toda vez que o valor de um campo for alterado.<br>
	 * Tipo: Hashtable (Chave: id do campo de origem das modificações, Valor: vetor de Value Expressions)<p>*/	
	private Hashtable valueExpressionsToExecuteOnFieldChange = new Hashtable();
	
	 /** Estrutura de armazenamento das sentenças de validação a ser executadas via "show items"
	 * de uma seção.<br>
	 * Tipo: Hashtable (Chave: id da seção, Valor: vetor de Validation Expressions)<p> */
	private Hashtable validationExpressionsWhenShowItems = new Hashtable();

	/** Estrutura para armazenar o resultado da execução de expressões executadas em tempo real 
	 * (quando alguns dos campos que fazem parte da condição sofrem alteração).
	 * Tipo: Hashtable (Chave: id do campo, Valor: <code>ExpressionsFlow</code> com o fluxo
	 * e a mensagem de erro).<p> */
	private Hashtable expressionsFlowShowMessageAndBlockByExpressionExecutedInRealTime =
			new Hashtable();
	
	/**Armazena os fields que não podem ser atualizados por expressões em tempo real */
	private Hashtable fieldsThatMustNotBeUpdatedByRealTimeExpressions = new Hashtable();
	
	private int[] currentFieldsIds = new int[0];
	
	private boolean expressionExecutedInRealTime;
	
	public ExpressionsController(ExpressionsClassesFactory pExpressionsAuxiliarClassesFactory) {
		super(pExpressionsAuxiliarClassesFactory);
		expressionsAuxiliarClassesFactory = pExpressionsAuxiliarClassesFactory;
	}
	
	/**Utilizado para armazenar as value expressions.<br>
	 * As mesmas são armazenadas de acordo com os diversos momentos.<p>
	 * @param valueExpressions as expressões do modelo.*/
	public void setValueExpressions(ValueExpressionVO[] valueExpressions){
		// The maps are rebuilt on each call, so expressions from an earlier call are replaced
		// rather than merged. A null array throws NullPointerException.
		valueExpressionsWhenInitActivity = new Hashtable();
		valueExpressionsWhenFinishActivity = new Hashtable();
		valueExpressionsWhenInitSection = new Hashtable();
		valueExpressionsWhenFieldIsVisible = new Hashtable();
		valueExpressionsAfterDismissFieldForm = new Hashtable();
		
		for (int i = 0; i < valueExpressions.length; i++) {
			ValueExpressionVO valueExpression = valueExpressions[i];
			// Object type 1 and 3 entries keep only moments 1 and 2, and other moments are
			// dropped. Object type 2 entries go to the section map whatever their moment.
			if (valueExpression.getObjectType() == 1){
				if (valueExpression.getMoment() == 1){
					addToHashtable(valueExpressionsWhenInitActivity, valueExpression);
				} else if (valueExpression.getMoment() == 2){
					addToHashtable(valueExpressionsWhenFinishActivity, valueExpression);
				}
			}else if(valueExpression.getObjectType() == 2){
				addToHashtable(valueExpressionsWhenInitSection, valueExpression);
			}else if(valueExpression.getObjectType() == 3){
				if (valueExpression.getMoment() == 1){
					addToHashtable(valueExpressionsWhenFieldIsVisible, valueExpression);
				} else if (valueExpression.getMoment() == 2){
					addToHashtable(valueExpressionsAfterDismissFieldForm, valueExpression);
				}
			}
		}
	}
	
	/**Utilizado para armazenar as validation expressions.<br>
	 * As mesmas são armazenadas de acordo com os diversos momentos.<p>
	 * @param validationExpressions as expressões do modelo.*/
	public void setValidationExpressions(ValidationExpressionVO[] validationExpressions){
		// Rebuilt on each call, like setValueExpressions, so expressions from an earlier call are
		// dropped.
		validationExpressionsWhenInitActivity = new Hashtable();
		validationExpressionsWhenFinishActivity = new Hashtable();
		validationExpressionsWhenInitSection = new Hashtable();
		validationExpressionsBeforeShowField = new Hashtable();
		validationExpressionsAfterShowField = new Hashtable();
		validationExpressionsWhenShowItems = new Hashtable();
		
		for (int i = 0; i < validationExpressions.length; i++) {
			ValidationExpressionVO validationExpression = validationExpressions[i];
			if (validationExpression.getObjectType() == 1){
				if (validationExpression.getMoment() == 1){
					addToHashtable(validationExpressionsWhenInitActivity, validationExpression);
				} else if (validationExpression.getMoment() == 2){
					addToHashtable(validationExpressionsWhenFinishActivity, validationExpression);
				}
			}else if(validationExpression.getObjectType() == 2){
				// Section validations at moment 3 go to the show-items map, and every other moment
				// goes to the section map.
				if(validationExpression.getMoment() == 3){
					addToHashtable(validationExpressionsWhenShowItems, validationExpression);
				}else{
					addToHashtable(validationExpressionsWhenInitSection, validationExpression);
				}	
			}else if(validationExpression.getObjectType() == 3){
				if (validationExpression.getMoment() == 1){
					addToHashtable(validationExpressionsBeforeShowField, validationExpression);
				} else if (validationExpression.getMoment() == 2){
					addToHashtable(validationExpressionsAfterShowField, validationExpression);
				}
			}
		}
	}
	
	/** Recebe a referência para os fields que estão sendo exibidos na tela.
	 * Esse método também é usado para (re)determinar quais expressões serão executadas quando 
	 * o valor de um field sofrer alterações.
	 */ 
	public void setCurrentEditableFieldsIds(int[] newCurrentFieldsIds){
		// For each current field, collect the moment-1 field expressions of any current field
		// whose operands read it. For example, with fields [10, 20] and an expression stored under
		// 20 whose operands include field 10, key 10 maps to that expression. Fields that no
		// expression reads get no entry.
		currentFieldsIds = newCurrentFieldsIds;
		
		valueExpressionsToExecuteOnFieldChange = new Hashtable();
		// Clearing this map unlocks fields that hideField emptied, so each new set of fields
		// starts with every field updatable.
		fieldsThatMustNotBeUpdatedByRealTimeExpressions = new Hashtable();
		
		ExpressionParser expressionParser = new ExpressionParser(expressionsAuxiliarClassesFactory);

		for (int i = 0; i < newCurrentFieldsIds.length; i++) {
			Vector expressionsToExecuteOnThisFieldChange = new Vector();
			for (int j = 0; j < newCurrentFieldsIds.length; j++) {
				Vector expressions = (Vector)valueExpressionsWhenFieldIsVisible.get(new Integer(newCurrentFieldsIds[j]));
				if (expressions != null){
					for (int k = 0; k < expressions.size(); k++) {
						ValueExpressionVO valueExpressionVO = (ValueExpressionVO)expressions.elementAt(k);
						int[] fieldsIdsOnExpressionOperands = expressionParser.getFieldsIdsOnExpressionOperands(valueExpressionVO);
						for (int l = 0; l < fieldsIdsOnExpressionOperands.length; l++) {
							if (fieldsIdsOnExpressionOperands[l] == newCurrentFieldsIds[i]){
								expressionsToExecuteOnThisFieldChange.addElement(valueExpressionVO);
							}
						}
					}
				}
			}
			if (!expressionsToExecuteOnThisFieldChange.isEmpty()){
				valueExpressionsToExecuteOnFieldChange.put(new Integer(newCurrentFieldsIds[i]),
						expressionsToExecuteOnThisFieldChange);
			}
		}
	}
	
	/**
	 * Indica que o valor de um campo foi alterado para que sejam executadas
	 * todas as expressões que contenham este campo. As expresões são executadas na mesma
	 * seção que está sendo exibida em edição, sendo as mesmas adicionadas em 
	 * <code>valueExpressionsToExecuteOnFieldChange</code> através do método 
	 * <code>setCurrentEditableFieldsIds</code>.<p>
	 * @param fieldId int - id do campo que está sofrendo alteração */
	public void notifyFieldValueChanged(int fieldId){
		// The flag makes executeValueExpression keep or clear per-field flows while these
		// expressions run. A field with no dependents yields a null vector, which
		// executeValueExpressions treats as empty. The resulting flow is discarded.
		boolean previousExpressionExecutedInRealTime = expressionExecutedInRealTime;
		expressionExecutedInRealTime = true;
		Vector expressionsToExecute = (Vector) valueExpressionsToExecuteOnFieldChange.get(new Integer(fieldId));
		executeValueExpressions(expressionsToExecute);
		expressionExecutedInRealTime = previousExpressionExecutedInRealTime;
	}
	
	/**Adiciona um elemento a uma hashtable definindo a chave com o id do objeto da expressão e o valor
	 * com o vetor contendo todas as expressões para este objecto.<p>
	 * @param hashtable a estrutura em que a expressão deve ser armazenada;
	 * @param expressionVO a expressão a ser armazenada.*/
	private void addToHashtable(Hashtable hashtable, ExpressionVO expressionVO){
		// Keys are the expression's object id, not the target field id. Expressions for the same
		// object keep the order in which they arrived, which is the order they run in.
		Vector contentList = (Vector)hashtable.get(new Integer(expressionVO.getObjectId()));
		
		if (contentList == null){
			contentList = new Vector();
		}
		
		contentList.addElement(expressionVO);
		
		hashtable.put(new Integer(expressionVO.getObjectId()), contentList);
	}

	public ExpressionsClassesFactory getExpressionsAuxiliarClassesFactory() {
		return expressionsAuxiliarClassesFactory;
	}
	
	/**
	 * Executa as expressões para o evento de pré execução de uma atividade.<br>
	 * A partir do id da atividade são capturadas todas as expressões que devem
	 * ser executadas para o mesmo.<p>
	 * @param activityId um <code>int</code> com o id da atividade. 
	 */
	public ExpressionsFlow executePreActivityExpressions(int activityId){
		Vector valueExpressions = (Vector)valueExpressionsWhenInitActivity.get(new Integer(activityId));
		Vector validationExpressions = (Vector)validationExpressionsWhenInitActivity.get(new Integer(activityId));
		return executeValueAndValidationExpressions(valueExpressions, validationExpressions);
	}

	/**
	 * Executa as expressões para o evento de pós execução de uma atividade.<br>
	 * A partir do id da atividade são capturadas todas as expressões que devem
	 * ser executadas para o mesmo.<p>
	 * @param activityId um <code>int</code> com o id da atividade. 
	 */
	public ExpressionsFlow executePostActivityExpressions(int activityId){
		Vector valueExpressions = (Vector)valueExpressionsWhenFinishActivity.get(new Integer(activityId));
		Vector validationExpressions = (Vector)validationExpressionsWhenFinishActivity.get(new Integer(activityId));
		return executeValueAndValidationExpressions(valueExpressions, validationExpressions);
	}
	
	/**
	 * Executa as expressões para o evento de pré execução de uma seção.<br>
	 * A partir do id da seção são capturadas todas as expressões que devem
	 * ser executadas para a mesma.<p>
	 * @param sectionId um <code>int</code> com o id da seção. 
	 */
	public ExpressionsFlow executePreSectionExpressions(int sectionId){
		Vector valueExpressions = (Vector)valueExpressionsWhenInitSection.get(new Integer(sectionId));
		Vector validationExpressions = (Vector)validationExpressionsWhenInitSection.get(new Integer(sectionId));
		return executeValueAndValidationExpressions(valueExpressions, validationExpressions);
	}
	
	/**
	 * Executa expressões de validação de <b>show items</b> de uma seção.<p>
	 * @param sectionId um <code>int</code> com o id da seção. 
	 */
	public ExpressionsFlow executeShowItemsValidationExpressions(int sectionId){
		Vector validationExpressions = (Vector)validationExpressionsWhenShowItems.get(new Integer(sectionId));
		return executeValidationExpressions(validationExpressions);
	}
	
	/**
	 * Executa as expressões para o evento de pré execução dos campos correntes.<br>
	 * A partir dos ids dos campos correntes são capturadas todas as expressões que devem
	 * ser executadas para os mesmos.<p>
	 */
	public ExpressionsFlow executePreFieldExpressions() {
		// Value expressions for all current fields run before any validation. Validations are
		// skipped once the value flow is 3.
		ExpressionsFlow flow = executePreFieldValueExpressionsForFields(currentFieldsIds);
		if (flow.getFlow() != ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK){
			ExpressionsFlow validationFlow = executePreFieldValidationExpressionsForFields(currentFieldsIds);			
			flow = ExpressionsFlow.mergeExpressionsFlow(flow, validationFlow);
		}
		return flow;
	}
	
	/**
	 * Executa as expressões para o evento de pos execução dos campos correntes.<br>
	 * A partir dos ids dos campos correntes são capturadas todas as expressões que devem
	 * ser executadas para os mesmos.
	 */
	public ExpressionsFlow executePostFieldExpressions() {
		ExpressionsFlow flow = executePostFieldValueExpressionsForFields(currentFieldsIds);
		if (flow.getFlow() != ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK){
			ExpressionsFlow validationFlow = executePostFieldValidationExpressionsForFields(currentFieldsIds);			
			flow = ExpressionsFlow.mergeExpressionsFlow(flow, validationFlow);
		}		
		return flow;				
	}

	private ExpressionsFlow executePreFieldValueExpressionsForFields(int[] fieldsIds) {
		// Starts from flow 1 with an empty message, so an empty field list gives flow 1.
		ExpressionsFlow flow = new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, "");
		for (int i = 0; i < fieldsIds.length; i++) {
			ExpressionsFlow valueFlow = executePreFieldValueExpressions(fieldsIds[i]);
			flow = ExpressionsFlow.mergeExpressionsFlow(flow, valueFlow);
			if (flow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK){
				break; //pára de verificar se tem algum erro pois com um único basta para gerar o flow denied
			}
		}
		return flow;
	}
	
	private ExpressionsFlow executePreFieldValidationExpressionsForFields(int[] fieldsIds) {
		ExpressionsFlow flow = new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, "");
		for (int i = 0; i < fieldsIds.length; i++) {
			ExpressionsFlow validationFlow = executePreFieldValidationExpressions(fieldsIds[i]);
			flow = ExpressionsFlow.mergeExpressionsFlow(flow, validationFlow);
			if (flow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK){
				break; //pára de verificar se tem algum erro pois com um único basta para gerar o flow denied
			}
		}
		return flow;
	}
	
	private ExpressionsFlow executePostFieldValueExpressionsForFields(int[] fieldsIds) {
		ExpressionsFlow flow = new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, "");
		for (int i = 0; i < fieldsIds.length; i++) {
			ExpressionsFlow valueFlow = executePostFieldValueExpressions(fieldsIds[i]);			
			flow = ExpressionsFlow.mergeExpressionsFlow(flow, valueFlow);
			if (flow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK){
				break; //pára de verificar se tem algum erro pois com um único basta para gerar o flow denied
			}
		}
		return flow;
	}

	private ExpressionsFlow executePostFieldValidationExpressionsForFields(int[] fieldsIds) {
		ExpressionsFlow flow = new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, "");
		for (int i = 0; i < fieldsIds.length; i++) {
			ExpressionsFlow validationFlow = executePostFieldValidationExpressions(fieldsIds[i]);
			flow = ExpressionsFlow.mergeExpressionsFlow(flow, validationFlow);
			if (flow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK){
				break; //pára de verificar se tem algum erro pois com um único basta para gerar o flow denied
			}
		}
		return flow;
	}
	
	private ExpressionsFlow executePreFieldValueExpressions(int fieldId){
		Vector valueExpressions = (Vector)valueExpressionsWhenFieldIsVisible.get(
				new Integer(fieldId));
		return executeValueAndValidationExpressions(valueExpressions, null);
	}

	private ExpressionsFlow executePreFieldValidationExpressions(int fieldId){
		Vector validationExpressions = (Vector)validationExpressionsBeforeShowField.get(
				new Integer(fieldId));
		return executeValueAndValidationExpressions(null, validationExpressions);
	}

	private ExpressionsFlow executePostFieldValueExpressions(int fieldId){
		Vector valueExpressions = (Vector)valueExpressionsAfterDismissFieldForm.get(
				new Integer(fieldId));
		return executeValueAndValidationExpressions(valueExpressions, null);
	}

	public ExpressionsFlow executePostFieldValidationExpressions(int fieldId){
		Vector validationExpressions = (Vector)validationExpressionsAfterShowField.get(
				new Integer(fieldId));
		return executeValueAndValidationExpressions(null, validationExpressions);
	}
	
	public ExpressionsFlow executeValueAndValidationExpressions(Vector valueExpressions, Vector validationExpressions){
		// Validations run only when the value expressions did not end in flow 3. With both vectors
		// null the result is flow 1.
		ExpressionsFlow valueExpressionsExecutionFlow = executeValueExpressions(valueExpressions);

		if(valueExpressionsExecutionFlow.getFlow() != ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK){
			ExpressionsFlow validationExpressionsExecutionFlow = executeValidationExpressions(validationExpressions);		
		
			//Merge os dois flows:
			valueExpressionsExecutionFlow = ExpressionsFlow.mergeExpressionsFlow(
								valueExpressionsExecutionFlow, validationExpressionsExecutionFlow);
		}
		
		return valueExpressionsExecutionFlow;
	}
	
	private ExpressionsFlow executeValueExpressions(Vector valueExpressions){
		ExpressionsFlow flow = new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, "");
		if(valueExpressions != null){
			for (int i = 0; i < valueExpressions.size(); i++) {
				ValueExpressionVO valueExpressionVO = (ValueExpressionVO)valueExpressions.elementAt(i);
				ExpressionsFlow lastFlow = executeValueExpression(valueExpressionVO);
				
				//Merge do resultado:				
				flow = ExpressionsFlow.mergeExpressionsFlow(flow, lastFlow);
				// Stops at the first merged flow 3, so later expressions in the vector are not
				// applied.
				if(flow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK){
					return flow;
				}
			}
		}
		return flow;
	}

	private ExpressionsFlow executeValidationExpressions(Vector validationExpressions){
		// A null or empty vector gives flow 1.
		ExpressionsFlow flow = new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, "");
		ExpressionsFlow currentValidationExpressionFlow;
		if(validationExpressions != null){
			for (int i = 0; i < validationExpressions.size(); i++) {
				ValidationExpressionVO validationExpressionVO = 
							(ValidationExpressionVO)validationExpressions.elementAt(i);
				currentValidationExpressionFlow = executeValidationExpression(validationExpressionVO);
				
				// Flow 4 is returned as it is, dropping whatever was merged from earlier
				// expressions in this vector, including their messages.
				if(currentValidationExpressionFlow.getFlow() == ExpressionsFlow.FLOW_HIDE_ITEM){
					// Neste caso retorna direto, sem considerar o fluxo acumulado.
					return currentValidationExpressionFlow;
				}
				
				//Merge do resultado:				
				flow = ExpressionsFlow.mergeExpressionsFlow(flow, currentValidationExpressionFlow);
				if(flow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK){
					break; // Pára o for se já determinou o fluxo como DENIED.
				}
			}
		}
		
		return flow;
	}
	
	/**
	 * Executa a expressão passada como parâmetro.<br>
	 * Os valores obtidos a partir da execução são atribuídos ao campo
	 * que aparece à esquerda da expressão.<p>
	 * @param valueExpression sentença a ser executada.
	 */
	public ExpressionsFlow executeValueExpression(ValueExpressionVO valueExpression) {
		ExpressionParser parser = new ExpressionParser(expressionsAuxiliarClassesFactory);
		ArithmeticalResult result;
		try {
			result = parser.parseExpression(valueExpression);
		} catch (RuntimeException malformed) {
			return new ExpressionsFlow(ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK, getMessage("expressions.messages.valueExpressionError", null) + '\n' + valueExpression.getExpression());
		}

		boolean valueWasSetted = false;
		int fieldId = valueExpression.getFieldId();
		ExpressionsFlow expressionsFlow;
		// An expression that does not parse gives flow 3 with the generic error label followed by
		// the parser's message, and no field is written.
		if(!result.isValid()){
			//Caso a expressão seja inválida exibe mensagem de erro:
			expressionsFlow = new ExpressionsFlow(ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK, 
					getMessage("expressions.messages.valueExpressionError",null)+'\n'+result.getMessage());
		}
		else{
			try {
				//No momento inicial o valor só é atribuído se for diferente do atual.
				if (fieldCanBeUpdatedByExpressions(fieldId)){
					// At moment 1 the field is written only when its current value differs from
					// the result ignoring case, so "ABC" is not rewritten as "abc". Other moments
					// always write. valueWasSetted becomes true only when a write happens.
					if (valueExpression.getMoment() == 1){
						if(lastValueSettedByValueExpressionsIsDifferent(fieldId, result.getValue().toString())){
							expressionsAuxiliarClassesFactory.getActivityFieldManipulator().
								setValueToField(fieldId, result.getValue().toString());
							valueWasSetted = true;
						}
					} else{						
						expressionsAuxiliarClassesFactory.getActivityFieldManipulator().
							setValueToField(fieldId, result.getValue().toString());
						valueWasSetted = true;
					}
				}
				
				// A value assignment that succeeds while running in real time drops any flow
				// stored for this field, so an earlier size error no longer blocks once the value
				// fits.
				if (expressionExecutedInRealTime){
					//Garante a limpeza:
					expressionsFlowShowMessageAndBlockByExpressionExecutedInRealTime.remove(new Integer(fieldId));
				} 
			}
			catch (FieldManipulationException fieldManipulationException) {
				fieldManipulationException.printStackTrace();
				String errorMessage = "";
				// Error id 3 gets a size message and, in real time, is stored per field for
				// getExpressionFlowExecutedInRealTime. Ids 1 and 2 get their own labels. Any other
				// id leaves the label empty, so the message ends with a space and the field id.
				if(fieldManipulationException.getErrorId() == FieldManipulationException.UNKNOW_FIELD){
					errorMessage = getMessage("expressions.messages.valueExpressionFieldNotFoundErrorLabel",null);
				}
				else if(fieldManipulationException.getErrorId() == FieldManipulationException.MANY_ITENS_BUT_NO_CURRENT_ITEM){
					errorMessage = getMessage("expressions.fieldOperand.ambiguityError",null);
				}
				else if(fieldManipulationException.getErrorId() == FieldManipulationException.FIELD_EXCEEDED_SIZE){
					String fieldDescription = "";
					// A failed description lookup leaves the description empty, and the size
					// message is still built.
					try {
						fieldDescription = expressionsAuxiliarClassesFactory.getActivityFieldManipulator()
																			.getFieldDescription(fieldId);
					} catch (FieldManipulationException e) {
						//Caso haja alguma exception apenas ignora pois neste ponto não é crítica.
					}
					
					errorMessage = getMessage("expressions.fieldOperand.fieldSizeExceeded",
							new Object[]{
											fieldDescription,
											result.getValue().toString()
										}
							);
					
					expressionsFlow = new ExpressionsFlow(ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK, errorMessage);
					if (expressionExecutedInRealTime){
						Integer fieldIdKey = new Integer(fieldId);
						if (expressionsFlowShowMessageAndBlockByExpressionExecutedInRealTime.containsKey(fieldIdKey)){
							expressionsFlowShowMessageAndBlockByExpressionExecutedInRealTime.remove(fieldIdKey);
						}
						
						expressionsFlowShowMessageAndBlockByExpressionExecutedInRealTime.put(fieldIdKey,
								expressionsFlow);
					}
					return expressionsFlow;
				}
				expressionsFlow = new ExpressionsFlow(ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK,
						getMessage("expressions.messages.valueExpressionError",null)+'\n'+errorMessage+' '
						+fieldId);
				return expressionsFlow;
			}
			
			// Setting a field re-runs the expressions that read it, so changes spread through
			// dependent fields. The early returns in the catch block skip this, so a failed write
			// never triggers dependents.
			if(valueWasSetted){
				notifyFieldValueChanged(fieldId);
			}
			expressionsFlow = new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, "");
		}
		return expressionsFlow;
	}

	private boolean lastValueSettedByValueExpressionsIsDifferent(int fieldId, String result) throws FieldManipulationException {
		// Reads the field with the second argument true and compares ignoring case.
		return !expressionsAuxiliarClassesFactory.getActivityFieldManipulator().
				getFieldValue(fieldId, true).equalsIgnoreCase(result);
	}
	
	/**
	 * An empty store gives flow 1 with a null message, unlike the empty string used elsewhere.
	 * With several fields stored, Hashtable enumeration order decides which flow is returned.
	 */
	public ExpressionsFlow getExpressionFlowExecutedInRealTime(){
		return expressionsFlowShowMessageAndBlockByExpressionExecutedInRealTime.isEmpty()?
				new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, null)
				: (ExpressionsFlow)expressionsFlowShowMessageAndBlockByExpressionExecutedInRealTime.elements().nextElement();
	}
	
	public void clearExpressionsFlowShowMessageAndBlockByExpressionExecutedInRealTime(){
		expressionsFlowShowMessageAndBlockByExpressionExecutedInRealTime.clear();
	}
		
	public ExpressionsFlow executeValidationExpression(ValidationExpressionVO validationExpression) {		
		ExpressionsFlow flow;
		ExpressionParser parser = new ExpressionParser(expressionsAuxiliarClassesFactory);
		BooleanResult result;
		try {
			result = parser.parseExpression(validationExpression);
		} catch (RuntimeException malformed) {
			// a malformed expression (parts missing, a bad operand) gives its message, not a crash
			return new ExpressionsFlow(ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK, getMessage("expressions.messages.validationExpressionError", null) + '\n' + validationExpression.getExpression());
		}
		if(result.isValid()){
			if(result.isTrue()){
				flow = new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, "");
			}
			else{
				// The hide-item check runs first. When neither hide rule applies, return type 1
				// gives flow 2 and any other type gives flow 3, both with the parser's message.
				// Return types 0 and 2 outside their hiding moments therefore give flow 3.
				if(mustHideItemIfReturnFalse(validationExpression)){
					flow = new ExpressionsFlow(ExpressionsFlow.FLOW_HIDE_ITEM, "");
				}else if(mustHideFieldIfReturnFalse(validationExpression)){
					flow = hideField(validationExpression);
				}else{
					if(validationExpression.getWhatDoIfReturnsFalse() == 1){
						flow = new ExpressionsFlow(ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_CONTINUE, 
																			result.getMessage());
					}
					else{
						flow = new ExpressionsFlow(ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK, result.getMessage());
					}
				}
			}
		}
		else{
			// An expression that does not parse gives flow 3 whatever its return type, so no hide
			// rule applies.
			flow = new ExpressionsFlow(ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK, 
					getMessage("expressions.messages.validationExpressionError",null)+'\n'+result.getMessage());
		}
		
		return flow;
	}
	
	private boolean mustHideItemIfReturnFalse(ValidationExpressionVO validationExpression) {
		int whatToDoIfReturnFalse = validationExpression.getWhatDoIfReturnsFalse();
		// Only section expressions (object type 2) at moment 3 with return type 2 ask to hide an
		// item.
		boolean isWhenShowItemMoment = (validationExpression.getObjectType() == 2 &&
				validationExpression.getMoment() == 3);
		boolean ifReturnFalseMustHideItem = (whatToDoIfReturnFalse == 2);		

		return isWhenShowItemMoment && ifReturnFalseMustHideItem ? true : false;	
	}
	
	private boolean mustHideFieldIfReturnFalse(ValidationExpressionVO validationExpression) {
		int whatToDoIfReturnFalse = validationExpression.getWhatDoIfReturnsFalse();
		// Only field expressions (object type 3) at moment 1 with return type 0 or 2 ask to hide
		// the field.
		boolean isBeforeShowFieldMoment = (validationExpression.getObjectType() == 3 &&
				validationExpression.getMoment() == 1);
		boolean ifReturnFalseMustHideField = 
			(whatToDoIfReturnFalse == 0) ||
			(whatToDoIfReturnFalse == 2);

		return isBeforeShowFieldMoment && ifReturnFalseMustHideField ? true : false;
	}
	
	private ExpressionsFlow hideField(ValidationExpressionVO validationExpressionVO) {
		ExpressionsFlow flow;
		try {
			int fieldId = validationExpressionVO.getObjectId();
			// Return type 0 empties the field, locks it against later expression writes and
			// re-runs its dependents before hiding it. Return type 2 only hides it. Any exception
			// becomes flow 3 carrying ex.toString().
			if (validationExpressionVO.getWhatDoIfReturnsFalse() == 0){
				expressionsAuxiliarClassesFactory.getActivityFieldManipulator().setValueToField(fieldId, "");
				setFieldMustNotBeUpdatedByExpressions(fieldId);
				notifyFieldValueChanged(fieldId);
			}
			
			expressionsAuxiliarClassesFactory.getActivityFieldManipulator().hideField(fieldId);
			flow = new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, "");
		} catch (Exception ex) {
			flow = new ExpressionsFlow(ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK, ex.toString());
		}
		return flow;
	}

	private void setFieldMustNotBeUpdatedByExpressions(int fieldId) {
		// Only the key is checked, so storing the id as the value is enough to mark the field.
		fieldsThatMustNotBeUpdatedByRealTimeExpressions.put(new Integer(fieldId), new Integer(fieldId));
	}
	
	private boolean fieldCanBeUpdatedByExpressions(int fieldId){
		return !fieldsThatMustNotBeUpdatedByRealTimeExpressions.containsKey(new Integer(fieldId));
	}
}
