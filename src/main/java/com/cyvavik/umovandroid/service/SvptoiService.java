/*
 * Checks a CNPJ or CPF typed into one of three form fields against a remote HTTP service and
 * copies the returned data into other fields of the current section. validateCpfCnpj picks the
 * document type from the field description, left-pads the number with zeros, builds the request
 * URL and parses the JSON reply. Only when the reply's "status" is true does
 * populateFieldsWithJson use the static fieldsMap to find which field description each JSON key
 * feeds. Each value goes to the on-screen component with the same field id, or else to a newly
 * made component whose answer is saved as field history.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umobileutil.util.ValuesValidator;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SvptoiService {
	
	/**
	 * Compared against the part of the agent login after its first dot.
	 */
	private static final String SVPTOI_ENVIRONMENT = "svptoi";

	/**
	 * Matched by exact equality with Field.getDescription(), trailing colon included.
	 */
	public static final String CNPJ_FIELD = "CNPJ:";
	public static final String CPF_FIELD1 = "CPF Representante Legal 1:";
	public static final String CPF_FIELD2 = "CPF Representante Legal 2:";

	/**
	 * Sent as the path segment after /integration/json/ and used to choose the padding length: 14
	 * digits for CNPJ, 11 for CPF.
	 */
	public static final int DOCUMENT_TYPE_CNPJ = 2;
	public static final int DOCUMENT_TYPE_CPF = 1;
	
	/**
	 * Keyed by the description of the field being validated; each inner map sends a key of the
	 * JSON reply to the description of the field that receives its value. It is filled once in the
	 * static block and only read afterwards.
	 */
	private static final HashMap<String, HashMap<String, String>> fieldsMap = new HashMap<String, HashMap<String, String>>();
	/**
	 * Holds the same three descriptions as the keys of fieldsMap, so every field that gets the
	 * button also has a populate map.
	 */
	private static final HashSet<String> fieldsToValidate = new HashSet<String>(Arrays.asList(
			CNPJ_FIELD, CPF_FIELD1, CPF_FIELD2
			));
	
	static{
		//Criando o mapa de campos a ser atualizados no momento da consulta, separados
		//pelo campo consultado (CPF, CNPJ)
		HashMap<String, String> fieldsToPopulateOnCnpj = new HashMap<String, String>();
		fieldsToPopulateOnCnpj.put("mensagem", "Status CNPJ:");
		fieldsToPopulateOnCnpj.put("razaoSocial", "Razão Social:");
		fieldsToPopulateOnCnpj.put("cidade", "Cidade:");
		fieldsToPopulateOnCnpj.put("uf", "Estado:");
		fieldsToPopulateOnCnpj.put("logradouro", "Logradouro:");
		fieldsToPopulateOnCnpj.put("numero", "Numero:");
		fieldsToPopulateOnCnpj.put("bairro", "Bairro:");
		fieldsToPopulateOnCnpj.put("cep", "CEP:");
		fieldsToPopulateOnCnpj.put("documento", "CNPJ validado:");
		fieldsToPopulateOnCnpj.put("codigomunicipio", "ID Cidade:");
		
		HashMap<String, String> fieldsToPopulateOnCpf1 = new HashMap<String, String>();
		// The CPF maps carry "nome" instead of the address keys used for CNPJ.
		fieldsToPopulateOnCpf1.put("mensagem", "Status CPF Repr. Legal 1:");
		fieldsToPopulateOnCpf1.put("nome", "Nome do Representante Legal 1:");
		fieldsToPopulateOnCpf1.put("documento", "CPF Representante Legal 1 validado:");
		
		HashMap<String, String> fieldsToPopulateOnCpf2 = new HashMap<String, String>();
		fieldsToPopulateOnCpf2.put("mensagem", "Status CPF Repr. Legal 2:");
		fieldsToPopulateOnCpf2.put("nome", "Nome do Representante Legal 2:");
		fieldsToPopulateOnCpf2.put("documento", "CPF Representante Legal 2 validado:");

		fieldsMap.put(CNPJ_FIELD, fieldsToPopulateOnCnpj);
		fieldsMap.put(CPF_FIELD1, fieldsToPopulateOnCpf1);
		fieldsMap.put(CPF_FIELD2, fieldsToPopulateOnCpf2);
	}

	private Context context;
	
	public SvptoiService(Context context) {
		this.context = context;
	}

	/**
	 * Reads the agent on every call. A login such as "user.svptoi" yields "svptoi" and returns
	 * true; a login without a dot gives indexOf -1, so the whole login is compared.
	 */
	public boolean isSvptoiEnvironment() {
		AgentService service = new AgentService(context);
		String login = service.getAgent().getLogin();
		int dotPosition = login.indexOf('.');
		String company = login.substring(dotPosition + 1);
		return company.equals(SVPTOI_ENVIRONMENT);
	}
	
	public boolean mustShowValidateCpfOrCnpjButton(Field field) {
		return isSvptoiEnvironment() && fieldsToValidate.contains(field.getDescription());
	}
	
	/**
	 * Every failure, including any exception, ends as a DataResult with ok false and a message
	 * instead of being thrown.
	 */
	public DataResult<JSONObject> validateCpfCnpj(final Field field, final String document) {
		
		DataResult<JSONObject> result;
		try {
			//identifica o tipo de documento a ser validado
			int documentType = this.getFieldDocumentType(field);
			
			//valida o tamanho do documento
			String documentValue = this.validateDocumentLength(documentType, document);
			
			//conecta no servidor, e busca as informações
			HttpConnector http = new HttpConnector();
			// A null body is passed, so the document travels only in the URL path.
			HttpConnectorResult httpResult = http.connect(this.createUrlToValidateCpfCnpj(documentType, documentValue), (byte[]) null, 60000);
			if(httpResult.isSuccess()){
				JSONObject object = this.parseJsonObject(httpResult.getReceivedData());
				// getBoolean throws JSONException when "status" is missing or not a boolean, which
				// the catch below turns into the default error.
				if(object.getBoolean("status")){
					this.populateFieldsWithJson(field, object);
					result = new DataResult<JSONObject>(true, "",
							Arrays.asList(object));
				} else {
					result = this.createErrorResultForCpfCnpjValidation(object);
				}
			} else {
				result = this.createDefaultErrorResultForCpfCnpjValidation();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = this.createDefaultErrorResultForCpfCnpjValidation();
		} 		
		
		return result;
	}

	/**
	 * Left-pads with zeros by taking the tail of a zero string: CPF "12345" has length 5,
	 * substring(5) of eleven zeros gives six zeros, so the result is "00000012345". Values already
	 * at or above the length, and unknown type codes, come back unchanged.
	 */
	public String validateDocumentLength(int documentType, String documentValue) {
		if(documentType == DOCUMENT_TYPE_CNPJ){
			if(documentValue.length() < 14) {
				String completion = "00000000000000".substring(documentValue.length());
				documentValue = completion + documentValue;
			}
		} else if(documentType == DOCUMENT_TYPE_CPF) {
			if(documentValue.length() < 11) {
				String completion = "00000000000".substring(documentValue.length());
				documentValue = completion + documentValue;
			}
		}
		return documentValue;
	}

	/**
	 * Any description other than exactly CNPJ_FIELD counts as CPF.
	 */
	public int getFieldDocumentType(Field field) {
		return field.getDescription().equals(CNPJ_FIELD) ? DOCUMENT_TYPE_CNPJ : DOCUMENT_TYPE_CPF;
	}

	public String createUrlToValidateCpfCnpj(int documentType,
			String documentValue) {
		// An unset or empty "svptoi.url" property falls back to a built-in base; the result looks
		// like base + "/integration/json/1/00000012345".
		String url = new SettingsPropertiesService(context).loadProperty("svptoi.url");
		return (url == null || url.isEmpty() ? "http://www.document-validation.example:9090" : url) + "/integration/json/" + documentType + "/" + documentValue;
	}

	/**
	 * Descriptions without an entry in fieldsMap leave every field untouched.
	 */
	public void populateFieldsWithJson(final Field fieldToValidate, JSONObject jsonDocument) {
		HashMap<String, String> fieldsToPopulateMap = fieldsMap.get(fieldToValidate.getDescription());
		if(fieldsToPopulateMap != null){
			//percorre o objeto JSON, preenchendo os campos correspondentes a ele no mapa
			Iterator<String> it = jsonDocument.keys();
			while(it.hasNext()){
				// A JSONException on one key skips only that key; other exceptions are printed and
				// the loop still goes on to the next key.
				try {
					String key = it.next();
					String value = jsonDocument.getString(key);
					
					// Keys with no entry, such as "status", give a null description, for which
					// getCurrentFieldByDescription returns null, so they are skipped.
					String fieldDescription = fieldsToPopulateMap.get(key);
					Field field = this.getCurrentFieldByDescription(fieldDescription);
					if(field != null){
						this.setValueToField(field, value);
					}
				} catch(JSONException e) {
					//campo não encontrado... passa para o próximo
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setValueToField(Field field, String value) throws Exception {
		//verifica se o Field atual já não está na tela, caso esteja, atualiza o 
		//valor dele, caso contrário, atualiza no banco (para os casos onde ele ainda não foi gravado)		
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		
		boolean found = false;
		
		List<TTComponent> components = taskExecutionManager.getCurrentComponents();
		if(components != null){
			// The loop does not stop at the first match: every component whose section field has
			// the same id receives the value.
			for (TTComponent component : components) {
				if(component.getSectionField().getId() == field.getId()){
					this.setValueToComponent(value, component);
					found = true;
				}
			}
		}
		
		// Only when no on-screen component matched is the value written to a built component and
		// saved as history against the current item and section.
		if(!found){
			//o Field não foi encontrado na tela atual, então ele será atualizado diretamente no banco
			ComponentsFactory factory = ComponentsFactory.getInstance();
			TTComponent component = factory.makeComponent(field, context);
			this.setValueToComponent(value, component);
			FieldHistoricalService service = new FieldHistoricalService(context);
			service.saveFieldHistoricalToCurrentActivity(component, taskExecutionManager.getCurrentItem(), taskExecutionManager.getCurrentSection());
		}
	}

	public void setValueToComponent(String value, TTComponent component)
			throws Exception {
		// An empty value becomes the text placeholder, or "0" for fields of type "N".
		if(value.equals("")){
			//se o campo estiver sendo populado com um valor vazio, que não é válido,
			//registra um valor default
			value = "Não informado";
			
			//se for um campo numérico, registra 0
			if(component.getSectionField().getFieldType().equals("N")){
				value = "0";
			}
		}
		
		// Runs after the default is chosen, so the placeholder also passes through the filter.
		value = this.removeSpecialCharacters(value);
		try {
			component.setAnswer(value);
		} catch(FieldManipulationException e) {
			//problema de manipulação ao definir o valor
			if(e.getErrorId() == FieldManipulationException.FIELD_EXCEEDED_SIZE){
				//parte do problema é o texto estar maior que o permitido, então apenas
				//corta o texto, que não deve ser um problema pra essas informações
				String cut = value.substring(0, component.getSectionField().getFieldSize());
				// This second setAnswer is outside the try, so a further failure propagates to the
				// caller; other FieldManipulationException kinds are only printed.
				component.setAnswer(cut);
			} else {
				//os demais problemas são tratados normalmente
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the first field of the current section whose description matches exactly; a null
	 * description returns null without querying.
	 */
	private Field getCurrentFieldByDescription(String description) {
		Field field = null;
		
		if(description != null){
		
			FieldService service = new FieldService(context);
			List<Field> fields = service.retrieveCurrentFieldsFromSection(TaskExecutionManager.getInstance().getCurrentSection()).getQueryResult();
			
			for (Field candidate : fields) {
				if(candidate.getDescription().equals(description)){
					field = candidate;
					break;
				}
			}
			
		}
		
		return field;
	}

	private String removeSpecialCharacters(String text) {
		//remove os caracteres especiais
		StringBuilder builder = new StringBuilder();
		char[] characters = text.toCharArray();
		Hashtable invalidCharacters = new ValuesValidator().getInvalidCharactersSet();
		for (char c : characters) {
			// The char is autoboxed to Character for the lookup in the validator's
			// invalid-character table.
			if(!invalidCharacters.containsKey(c)){
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * Logs the raw reply before parsing.
	 */
	private JSONObject parseJsonObject(String stringData) throws JSONException {
		Log.i("uMov", "Parsing JSON: " + stringData);
		JSONTokener tokener = new JSONTokener(stringData);
		JSONObject object = (JSONObject) tokener.nextValue();
		return object;
	}

	/**
	 * Uses the server's "mensagem" when it is non-blank; a blank or missing message falls back to
	 * the default error.
	 */
	private DataResult<JSONObject> createErrorResultForCpfCnpjValidation(JSONObject object) {
		try {
			String mensagem = object.getString("mensagem");
			if(mensagem.trim().length() > 0){
				return this.createErrorResultForCpfCnpjValidation(mensagem);
			} else {
				return this.createDefaultErrorResultForCpfCnpjValidation();
			}
		} catch(JSONException e) {
			return this.createDefaultErrorResultForCpfCnpjValidation();
		}
	}

	private DataResult<JSONObject> createErrorResultForCpfCnpjValidation(String message) {
		return new DataResult<JSONObject>(false, message, null);
	}

	private DataResult<JSONObject> createDefaultErrorResultForCpfCnpjValidation() {
		return this.createErrorResultForCpfCnpjValidation("Não foi possível buscar os dados solicitados junto ao Serasa. Favor tentar novamente.");
	}



}
