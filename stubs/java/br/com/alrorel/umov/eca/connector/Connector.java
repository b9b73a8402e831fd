/*
 * Stand-in for the ECA connector library (br.com.alrorel.umov.eca.connector), which no registry
 * serves, written from its callers: model/eca/Connector implements this interface and
 * service/SearaService reads it.
 */
package br.com.alrorel.umov.eca.connector;

/**
 * An ECA (event, condition, action) connector: where it points (uri), which entry parameters it
 * sends (who, where, when, what, free text), what it returns and how success, errors and timeouts
 * are handled.
 */
public interface Connector {

	void setId(Long id);
	Long getId();
	void setType(Character type);
	Character getType();
	void setUri(String uri);
	String getUri();
	void setEntryParameterWho(Boolean entryParameterWho);
	Boolean getEntryParameterWho();
	void setEntryParameterWhere(Boolean entryParameterWhere);
	Boolean getEntryParameterWhere();
	void setEntryParameterWhen(Boolean entryParameterWhen);
	Boolean getEntryParameterWhen();
	void setEntryParameterWhat(Boolean entryParameterWhat);
	Boolean getEntryParameterWhat();
	void setEntryParameterFree(String entryParameterFree);
	String getEntryParameterFree();
	void setReturnType(Character returnType);
	Character getReturnType();
	void setSuccessfulReturnCode(Long successfulReturnCode);
	Long getSuccessfulReturnCode();
	void setTreatmentSuccess(Character treatmentSuccess);
	Character getTreatmentSuccess();
	void setSuccessfulMessage(String successfulMessage);
	String getSuccessfulMessage();
	void setTreatmentError(Character treatmentError);
	Character getTreatmentError();
	void setErrorMessage(String errorMessage);
	String getErrorMessage();
	void setCallErrorHandling(Character callErrorHandling);
	Character getCallErrorHandling();
	void setCallErrorMessage(String callErrorMessage);
	String getCallErrorMessage();
	void setTimeout(Integer timeout);
	Integer getTimeout();
	void setRetryNumber(Integer retryNumber);
	Integer getRetryNumber();
	void setTimeoutHandlingError(Character timeoutHandlingError);
	Character getTimeoutHandlingError();
	void setTimeoutErrorMessage(String timeoutErrorMessage);
	String getTimeoutErrorMessage();
	String getDefaultReturnError();
	void setDefaultReturnError(String defaultReturnError);
	Character getActionEntryParameter();
	void setActionEntryParameter(Character actionEntryParameter);
}
