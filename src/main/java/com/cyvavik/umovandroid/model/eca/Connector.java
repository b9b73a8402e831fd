/*
 * Mutable bean implementing the library's Connector interface. It describes an external call: its
 * type, URL and URI, which entry parameters go with it (who, where, when, what and a free-text
 * value), and how the return type, success and error messages, call errors and timeouts are
 * treated, with timeout and retry counts. Fields are boxed types, so null can mean not set.
 * actionEntryParameter is the only field given a starting value. Every setter stores its argument
 * as given, with no checks.
 */
package com.cyvavik.umovandroid.model.eca;

public class Connector implements br.com.alrorel.umov.eca.connector.Connector {

	/**
	 * Boxed Long, so it stays null when the no-argument constructor is used.
	 */
	private Long id;
	private String description;
	private Character type;
	private String installationUrl;
	/**
	 * The only field with a default: getActionEntryParameter returns '0' until it is set, while
	 * every other getter returns null.
	 */
	private Character actionEntryParameter = new Character('0');

	private String uri;
	/**
	 * These Boolean flags have three states (true, false and null), and unboxing a null one into a
	 * boolean throws NullPointerException.
	 */
	private Boolean entryParameterWho;
	private Boolean entryParameterWhere;
	private Boolean entryParameterWhen;
	private Boolean entryParameterWhat;
	private String entryParameterFree;
	private Character returnType;
	private Long successfulReturnCode;
	private Character treatmentSuccess;
	private String successfulMessage;
	private Character treatmentError;
	private String errorMessage;
	private Character callErrorHandling;
	private String callErrorMessage;
	private Integer timeout;
	private Integer retryNumber;
	private Character timeoutHandlingError;
	private String timeoutErrorMessage;
	private String defaultReturnError;

	/**
	 * Leaves every field null except actionEntryParameter, which keeps its '0' default.
	 */
	public Connector() {
		
	}
	
	/**
	 * Sets only the id; everything else starts as with the no-argument constructor.
	 */
	public Connector(Long id) {
		this.id = id;
	}
	
	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public void setType(Character type) {
		this.type = type;
	}

	@Override
	public Character getType() {

		return type;

	}

	public void setInstallationUrl(String installationUrl) {
		this.installationUrl = installationUrl;
	}

	public String getInstallationUrl() {

		return installationUrl;

	}

	@Override
	public void setUri(String uri) {
		this.uri = uri;
	}

	@Override
	public String getUri() {

		return uri;

	}

	@Override
	public void setEntryParameterWho(Boolean entryParameterWho) {
		this.entryParameterWho = entryParameterWho;
	}

	@Override
	public Boolean getEntryParameterWho() {

		return entryParameterWho;

	}

	@Override
	public void setEntryParameterWhere(Boolean entryParameterWhere) {
		this.entryParameterWhere = entryParameterWhere;
	}

	@Override
	public Boolean getEntryParameterWhere() {

		return entryParameterWhere;

	}

	@Override
	public void setEntryParameterWhen(Boolean entryParameterWhen) {
		this.entryParameterWhen = entryParameterWhen;
	}

	@Override
	public Boolean getEntryParameterWhen() {

		return entryParameterWhen;

	}

	@Override
	public void setEntryParameterWhat(Boolean entryParameterWhat) {
		this.entryParameterWhat = entryParameterWhat;
	}

	@Override
	public Boolean getEntryParameterWhat() {

		return entryParameterWhat;

	}

	@Override
	public void setEntryParameterFree(String entryParameterFree) {
		this.entryParameterFree = entryParameterFree;
	}

	@Override
	public String getEntryParameterFree() {

		return entryParameterFree;

	}

	@Override
	public void setReturnType(Character returnType) {
		this.returnType = returnType;
	}

	@Override
	public Character getReturnType() {

		return returnType;

	}

	@Override
	public void setSuccessfulReturnCode(Long successfulReturnCode) {
		this.successfulReturnCode = successfulReturnCode;
	}

	@Override
	public Long getSuccessfulReturnCode() {

		return successfulReturnCode;

	}

	@Override
	public void setTreatmentSuccess(Character treatmentSuccess) {
		this.treatmentSuccess = treatmentSuccess;
	}

	@Override
	public Character getTreatmentSuccess() {

		return treatmentSuccess;

	}

	@Override
	public void setSuccessfulMessage(String successfulMessage) {
		this.successfulMessage = successfulMessage;
	}

	@Override
	public String getSuccessfulMessage() {

		return successfulMessage;

	}

	@Override
	public void setTreatmentError(Character treatmentError) {
		this.treatmentError = treatmentError;
	}

	@Override
	public Character getTreatmentError() {

		return treatmentError;

	}

	@Override
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String getErrorMessage() {

		return errorMessage;

	}

	@Override
	public void setCallErrorHandling(Character callErrorHandling) {
		this.callErrorHandling = callErrorHandling;
	}

	@Override
	public Character getCallErrorHandling() {

		return callErrorHandling;

	}

	@Override
	public void setCallErrorMessage(String callErrorMessage) {
		this.callErrorMessage = callErrorMessage;
	}

	@Override
	public String getCallErrorMessage() {

		return callErrorMessage;

	}

	/**
	 * Stores any Integer, including null, zero or a negative value.
	 */
	@Override
	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	@Override
	public Integer getTimeout() {

		return timeout;

	}

	/**
	 * Like setTimeout, stores the count as given without a range check.
	 */
	@Override
	public void setRetryNumber(Integer retryNumber) {
		this.retryNumber = retryNumber;
	}

	@Override
	public Integer getRetryNumber() {

		return retryNumber;

	}

	@Override
	public void setTimeoutHandlingError(Character timeOutErrorTreatment) {
		this.timeoutHandlingError = timeOutErrorTreatment;
	}

	@Override
	public Character getTimeoutHandlingError() {

		return timeoutHandlingError;

	}

	@Override
	public void setTimeoutErrorMessage(String timeoutErrorMessage) {
		this.timeoutErrorMessage = timeoutErrorMessage;
	}

	@Override
	public String getTimeoutErrorMessage() {

		return timeoutErrorMessage;

	}

	@Override
	public String getDefaultReturnError() {
		return defaultReturnError;
	}
	
	@Override
	public void setDefaultReturnError(String defaultReturnError) {
		this.defaultReturnError = defaultReturnError;
	}

	@Override
	public Character getActionEntryParameter() {
		return this.actionEntryParameter;
	}

	/**
	 * Passing null here replaces the '0' default with null.
	 */
	@Override
	public void setActionEntryParameter(Character hasActionEntryParameter) {
		actionEntryParameter = hasActionEntryParameter;
	}

}
