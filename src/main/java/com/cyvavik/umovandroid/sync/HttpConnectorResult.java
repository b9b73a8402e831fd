package com.cyvavik.umovandroid.sync;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * What an HttpConnector call brought back: the response code (NO_CONNECTION when the server could
 * not be reached), the body and the response headers.
 */
public class HttpConnectorResult {

	/** The response code when no answer came back (no connection, timeout). */
	public static final int NO_CONNECTION = 999;

	private final int responseCode;
	private final byte[] receivedBytes;
	private final Charset charset;
	private final Map<String, List<String>> responseHeaders;
	private final String errorMessage;

	public HttpConnectorResult(int responseCode, byte[] receivedBytes, Charset charset, Map<String, List<String>> responseHeaders) {
		this.responseCode = responseCode;
		this.receivedBytes = receivedBytes == null ? new byte[0] : receivedBytes;
		this.charset = charset == null ? StandardCharsets.UTF_8 : charset;
		this.responseHeaders = responseHeaders;
		this.errorMessage = null;
	}

	public HttpConnectorResult(String errorMessage) {
		this.responseCode = NO_CONNECTION;
		this.receivedBytes = new byte[0];
		this.charset = StandardCharsets.UTF_8;
		this.responseHeaders = null;
		this.errorMessage = errorMessage;
	}

	/** True when the server answered with a 2xx code. */
	public boolean isSuccess() {
		return responseCode >= 200 && responseCode < 300;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/** The body as text, without surrounding blanks (the servlets answer one letter). */
	public String getReceivedData() {
		return getReceivedDataAsString().trim();
	}

	/** The body as text, as it came. */
	public String getReceivedDataAsString() {
		return new String(receivedBytes, charset);
	}

	public byte[] getReceivedBytes() {
		return receivedBytes;
	}

	public boolean hasResponseHeaders() {
		return responseHeaders != null && !responseHeaders.isEmpty();
	}

	public Map<String, List<String>> getResponseHeaders() {
		return responseHeaders;
	}

	/** Why no answer came back (null when one did). */
	public String getErrorMessage() {
		return errorMessage;
	}
}
