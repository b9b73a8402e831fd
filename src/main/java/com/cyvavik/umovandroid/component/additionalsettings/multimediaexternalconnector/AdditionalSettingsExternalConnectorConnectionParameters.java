package com.cyvavik.umovandroid.component.additionalsettings.multimediaexternalconnector;

import java.io.Serializable;
import java.util.List;

/**
 * Connection settings of a multimedia external connector field, read by Gson from the section
 * field's additional settings (JSON): where and how to send the request, how to authorize it and
 * what to tell the agent when the connection fails. The time out is in seconds.
 */
public class AdditionalSettingsExternalConnectorConnectionParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uri;
	private String contentType;
	private String encoding;
	private int timeOut;
	private String requestMethod;
	private boolean dataFromUMovMe360DataField;
	private boolean showUriOnCommunicationError;
	private boolean showChatIconOnCommunicationError;
	private String communicationErrorMessage;
	private AuthorizationParameters authorization;
	private List<CustomHeader> customHeaders;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public boolean isDataFromUMovMe360DataField() {
		return dataFromUMovMe360DataField;
	}

	public boolean isShowUriOnCommunicationError() {
		return showUriOnCommunicationError;
	}

	public boolean isShowChatIconOnCommunicationError() {
		return showChatIconOnCommunicationError;
	}

	public String getCommunicationErrorMessage() {
		return communicationErrorMessage;
	}

	public AuthorizationParameters getAuthorization() {
		return authorization;
	}

	public List<CustomHeader> getCustomHeaders() {
		return customHeaders;
	}
}
