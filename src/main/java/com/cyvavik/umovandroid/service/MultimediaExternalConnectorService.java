/*
 * Connects a multimedia external-connector component to an HTTP endpoint described by JSON stored
 * on its section field, then turns the JSON reply into option lists keyed by section field.
 * connectAndLoadDataOnComponent parses the connection settings and the response reader rules, gets
 * an Authorization value by one of four schemes, and fills placeholders in the URI, body and
 * custom headers from stored field values of the current activity, section and item before calling
 * HttpConnector. A successful reply carrying a timeRetry header makes it sleep and call itself
 * again. Otherwise processResponseAndGetData walks each configured element path and the result is
 * stored on the component. Errors travel back in one status object per call, whose message each
 * failing step overwrites or extends.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.additionalsettings.multimediaexternalconnector.AdditionalSettingsExternalConnectorConnectionParameters;
import com.cyvavik.umovandroid.component.additionalsettings.multimediaexternalconnector.AuthorizationParameters;
import com.cyvavik.umovandroid.component.additionalsettings.multimediaexternalconnector.CustomHeader;
import com.cyvavik.umovandroid.component.multimedia.TTMultimediaExternalConnector;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndDataFromMultimediaExternalConnectorService;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.multimediaexternalconnector.ElementPath;
import com.cyvavik.umovandroid.model.multimediaexternalconnector.ResponseReaderRules;
import com.cyvavik.umovandroid.model.multimediaexternalconnector.SectionFields;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.umov.auth.client.model.ExternalTokenResponse;
import me.umov.auth.client.model.LoginResponse;

/**
 * Keeps no per-request state beyond its collaborators: each call builds its own status object and
 * HttpConnector, while one Gson instance is reused to bind the section field's settings and rules.
 */
public class MultimediaExternalConnectorService {

    private final AgentService agentService;
    private final AuthService authService;
    private final FieldHistoricalService fieldHistoricalService;
    private final MediaHistoricalService mediaHistoricalService;
    private final UMovUtils uMovUtils;
    private final Context context;
    private final TaskExecutionManager taskExecutionManager;
    /**
     * Binds the section field's JSON to the settings and rules classes; response bodies are parsed
     * instead by a Gson built in getJsonResponseAsObject.
     */
    private final Gson gson;

    /**
     * The context resolves message strings and backs the helper services. The TaskExecutionManager
     * passed here supplies the current activity, section and item for placeholder lookups, while
     * the chat-icon flag goes to TaskExecutionManager.getInstance().
     */
    public MultimediaExternalConnectorService(final Context context, final TaskExecutionManager taskExecutionManager) {
        this.context = context;
        this.fieldHistoricalService = new FieldHistoricalService(context);
        this.mediaHistoricalService = new MediaHistoricalService(context);
        this.agentService = new AgentService(context);
        this.authService = new AuthService(context);
        this.taskExecutionManager = taskExecutionManager;
        this.gson = new Gson();
        this.uMovUtils = new UMovUtils(context);
    }

    /**
     * Each header value passes through placeholder replacement, so a value of "<fieldId>" sends
     * that field's stored value. A null or empty list adds no headers.
     */
    private void addCustomHeaders(HttpConnector connector, List<CustomHeader> customHeaders) {
        if (customHeaders != null && customHeaders.size() > 0) {
            for (CustomHeader customHeader : customHeaders) {
                connector.addRequestProperty(customHeader.getDescription(), replaceBySectionFieldValue(customHeader.getValue()));
            }
        }
    }

    /**
     * A parse failure and a null result, which Gson gives for empty input, both return null and
     * write the read-failure message into the caller's status object;
     * connectAndLoadDataOnComponent then returns that object with ok never set.
     */
    private AdditionalSettingsExternalConnectorConnectionParameters getAdditionalSettingsExternalConnectorConnectionParameters(Field sectionField, GeneralStatusMessageAndDataFromMultimediaExternalConnectorService generalStatusMessageAndData) {
        AdditionalSettingsExternalConnectorConnectionParameters externalConnectorConnectionParameters = null;
        try {
            externalConnectorConnectionParameters = gson.fromJson(sectionField.getAdditionalSettings(), AdditionalSettingsExternalConnectorConnectionParameters.class);
            if (externalConnectorConnectionParameters == null) {
                generalStatusMessageAndData.setMessage(context.getString(R.string.cant_read_json_to_connection_in_section_field));
            }
        } catch (Exception ex) {
            generalStatusMessageAndData.setMessage(context.getString(R.string.cant_read_json_to_connection_in_section_field));
        }
        return externalConnectorConnectionParameters;
    }

    /**
     * Only a value that both starts with "<" and ends with ">" is looked up as a field, using the
     * text between the first "<" and the first ">". For example "<user>" yields the stored value
     * of field user, while "a<user>" stays literal. Null or empty input becomes "".
     */
    private String getAuthorizationFieldData(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith("<") && value.endsWith(">")) {
                int posStart = value.indexOf("<") + 1;
                int posFinish = value.indexOf(">");
                value = getValueFromSectionField(value.substring(posStart, posFinish));
            }
        } else {
            value = "";
        }
        return value;
    }

    /**
     * Username and password, each possibly read from a field, are joined by a colon, turned into
     * bytes with the platform default charset and Base64-encoded without line breaks. For example
     * "u" and "p" give "Basic dTpw". This scheme has no failure path.
     */
    private GeneralStatusMessageAndDataFromMultimediaExternalConnectorService getBasicAuthorizationToken(AuthorizationParameters authorizationParameters) {

        final String username = getAuthorizationFieldData(authorizationParameters.getUsername());
        final String password = getAuthorizationFieldData(authorizationParameters.getPassword());
        final String basicToken = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);

        final GeneralStatusMessageAndDataFromMultimediaExternalConnectorService result = new GeneralStatusMessageAndDataFromMultimediaExternalConnectorService();

        result.setOk(true);
        result.setData("Basic " + basicToken);

        return result;
    }

    /**
     * Returns null only when a response exists and its error is empty; renewToken reads that null
     * as success. Otherwise it returns the generic text, followed by the error and the message
     * when a response exists.
     */
    private String getErrorMessageFromExternalTokenResponse(ExternalTokenResponse externalTokenResponse) {
        if (externalTokenResponse != null && TextUtils.isEmpty(externalTokenResponse.getError())) {
            return null;
        }
        final StringBuilder messageBuilder = new StringBuilder(context.getString(R.string.cannot_get_external_token));
        if (externalTokenResponse != null) {
            messageBuilder.append("\n\n");
            messageBuilder.append(context.getString(R.string.error));
            messageBuilder.append(" ");
            messageBuilder.append(externalTokenResponse.getError());
            messageBuilder.append("\n\n");
            messageBuilder.append(context.getString(R.string.message));
            messageBuilder.append(" ");
            messageBuilder.append(externalTokenResponse.getMessage());
            messageBuilder.append("\n\n");
        }
        return messageBuilder.toString();
    }

    /**
     * Loads the JWT onto the current agent first, then returns it with no prefix as the
     * Authorization value; the result is always ok.
     */
    private GeneralStatusMessageAndDataFromMultimediaExternalConnectorService getJWTAuthorizationToken() {

        agentService.loadJwtTokenOnAgent();

        final GeneralStatusMessageAndDataFromMultimediaExternalConnectorService result = new GeneralStatusMessageAndDataFromMultimediaExternalConnectorService();

        result.setOk(true);
        result.setData(agentService.getCurrentAgent().getJwtToken());

        return result;

    }

    /**
     * Mirrors the settings parsing: on a parse failure or empty rules it returns null and leaves
     * the response-rules message on the status object.
     */
    private ResponseReaderRules getResponseReaderRules(Field sectionField, GeneralStatusMessageAndDataFromMultimediaExternalConnectorService generalStatusMessageAndData) {
        ResponseReaderRules responseReaderRules = null;
        try {
            responseReaderRules = gson.fromJson(sectionField.getJsonResponseReaderRules(), ResponseReaderRules.class);
            if (responseReaderRules == null) {
                generalStatusMessageAndData.setMessage(context.getString(R.string.cannot_read_json_to_response_in_section_field));
            }
        } catch (Exception ex) {
            generalStatusMessageAndData.setMessage(context.getString(R.string.cannot_read_json_to_response_in_section_field));
        }
        return responseReaderRules;
    }

    /**
     * Builds fixed rules for replies that wrap the real payload. They follow data, then content,
     * then data, and store the value found there under the id dataFromUMovMe360. Only attribute
     * names are set on the paths. processResponseAndGetData then reads the description of the
     * first entry as the inner JSON text.
     */
    private ResponseReaderRules getResponseReaderRulesForUMovMe360DataField() {

        final ResponseReaderRules responseReaderRules = new ResponseReaderRules();
        final List<SectionFields> sectionFieldsList = new ArrayList<>(1);
        final SectionFields sectionFields = new SectionFields();

        sectionFields.setSectionFieldAlternativeId("dataFromUMovMe360");

        final List<ElementPath> listElementsPath = new ArrayList<>(3);

        final ElementPath elementPath1 = new ElementPath();
        final ElementPath elementPath2 = new ElementPath();
        final ElementPath elementPath3 = new ElementPath();

        elementPath1.setAttributeName("data");
        elementPath2.setAttributeName("content");
        elementPath3.setAttributeName("data");

        listElementsPath.add(elementPath1);
        listElementsPath.add(elementPath2);
        listElementsPath.add(elementPath3);

        sectionFields.setListElementsPath(listElementsPath);
        sectionFieldsList.add(sectionFields);

        responseReaderRules.setSectionFields(sectionFieldsList);

        return responseReaderRules;
    }

    /**
     * Reads the id and description using attribute names configured on the section rules. A
     * non-string value at either key fails the cast, and processResponseAndGetData catches and
     * reports that exception.
     */
    private SimpleModel getSimpleModelForListElement(LinkedTreeMap<?, ?> elementMap, SectionFields sectionFields) {
        final String id = (String) elementMap.get(sectionFields.getListAlternativeIdAttributeName());
        final String description = (String) elementMap.get(sectionFields.getListDescriptionAttributeName());
        return new SimpleModel(id, description, "");
    }

    /**
     * Renews the token first when it has expired. renewToken updates this same agent object, so
     * the Bearer value reads the fresh token. On failure the renewal result, with its logoff flag,
     * is returned without data.
     */
    private GeneralStatusMessageAndDataFromMultimediaExternalConnectorService getThirdPartyAuthorizationToken() {

        final Agent agent = agentService.getCurrentAgent();
        final GeneralStatusMessageAndDataFromMultimediaExternalConnectorService result = renewToken(agent);

        if (result.isOk()) {
            result.setData("Bearer " + agent.getThirdPartyToken());
        }

        return result;
    }

    /**
     * Chooses a scheme by the first matching type flag, checked in the order basic, third-party,
     * uMov.me, JWT. With no authorization block or no matching type it returns a result built from
     * true and an empty string. When the token data is empty, connectAndLoadDataOnComponent sends
     * no Authorization header.
     */
    private GeneralStatusMessageAndDataFromMultimediaExternalConnectorService getToken(AdditionalSettingsExternalConnectorConnectionParameters externalConnectorConnectionParameters) {
        final AuthorizationParameters authorizationParameters = externalConnectorConnectionParameters.getAuthorization();
        if (authorizationParameters != null) {
            if (authorizationParameters.isBasicType()) {
                return getBasicAuthorizationToken(authorizationParameters);
            } else if (authorizationParameters.isThirdPartyType()) {
                return getThirdPartyAuthorizationToken();
            } else if (authorizationParameters.isUMovMeType()) {
                return getUMovMeAuthorizationToken();
            } else if (authorizationParameters.isJWTType()) {
                return getJWTAuthorizationToken();
            }
        }
        return new GeneralStatusMessageAndDataFromMultimediaExternalConnectorService(true, "");

    }

    /**
     * Exchanges the agent's token for an authorization code, which is sent unchanged as the
     * Authorization value. Success needs a non-null, successful response with a non-empty code.
     * Otherwise ok is false, and the message comes from the response only when one exists.
     */
    private GeneralStatusMessageAndDataFromMultimediaExternalConnectorService getUMovMeAuthorizationToken() {

        final GeneralStatusMessageAndDataFromMultimediaExternalConnectorService result = new GeneralStatusMessageAndDataFromMultimediaExternalConnectorService();
        final Agent agent = agentService.getCurrentAgent();

        final LoginResponse loginResponse = authService.getAuthorizationCodeForProxyConnector(agent.getToken());

        if (loginResponse != null && loginResponse.isSuccess() && !TextUtils.isEmpty(loginResponse.getAuthorizationCode())) {
            result.setOk(true);
            result.setData(loginResponse.getAuthorizationCode());
        } else {
            result.setOk(false);
            if (loginResponse != null) {
                result.setMessage(loginResponse.getMessage());
            }
        }

        return result;

    }

    /**
     * Matches the header name exactly. Returns the first value, or null when the name is absent or
     * its list is null or empty.
     */
    private String getValueFromResponseHeader(final Map<String, List<String>> responseHeaders, final String attributeName) {
        if (responseHeaders.containsKey(attributeName)) {
            final List<String> list = responseHeaders.get(attributeName);
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        }
        return null;
    }

    private String getValueFromSectionField(String sectionFieldAlternativeId) {

        final long activityHistoricalId = taskExecutionManager.getCurrentActivityHistorical().getId();
        final long sectionId = taskExecutionManager.getCurrentSection().getId();
        final long itemId = taskExecutionManager.getCurrentItem().getId();
        final long groupingDuplicateItemId = taskExecutionManager.getCurrentItem().getGroupingDuplicateItemId();

        final List<FieldHistorical> list = fieldHistoricalService.retrieveBySectionItemAndFieldAlternativeId(activityHistoricalId, sectionId, itemId, groupingDuplicateItemId, sectionFieldAlternativeId).getQueryResult();

        String value = "";
        if (!list.isEmpty()) {
            FieldHistorical fieldHistorical = list.get(0);
            if (fieldHistorical.getFieldType().equals("I") || fieldHistorical.getFieldType().equals("AR")) {
                MediaHistorical mediaHistorical = mediaHistoricalService.retrieveById(Long.parseLong(fieldHistorical.getValue()));
                final ReadBytesResult readBytesResult = uMovUtils.getBytesFromFile(mediaHistorical.getFileNameWithPath());
                if (readBytesResult.isSuccess()) {

                    value = Base64.encodeToString(readBytesResult.getData(), Base64.NO_WRAP);

                    if (fieldHistorical.getFieldType().equals("I")) {
                        value = "data:image/png;base64," + value;
                    } else {
                        value = "data:audio/mpeg;base64," + value;
                    }
                }
            } else {
                value = fieldHistorical.getValue();
            }
        }
        return value;
    }

    /**
     * Renews only when the agent's third-party token has expired, using the conversation token.
     * Renewal succeeds when getErrorMessageFromExternalTokenResponse returns null. The new token
     * and its expiry are then saved on the agent before ok is reported. A failed renewal sets ok
     * false and asks the caller to log off.
     */
    private GeneralStatusMessageAndDataFromMultimediaExternalConnectorService renewToken(final Agent agent) {

        final GeneralStatusMessageAndDataFromMultimediaExternalConnectorService result = new GeneralStatusMessageAndDataFromMultimediaExternalConnectorService();

        if (agentService.isThirdPartyTokenHasExpired(agent)) {
            final ExternalTokenResponse externalTokenResponse = authService.renewExternalToken(agent.getConversationToken());
            if (TextUtils.isEmpty(getErrorMessageFromExternalTokenResponse(externalTokenResponse))) {
                agent.setThirdPartyToken(externalTokenResponse.getAccessToken());
                agent.setThirdPartyTokenExpiresAt(externalTokenResponse.getExpiresAt());
                agentService.update(agent);
                result.setOk(true);
            } else {
                result.setMustDoLogoff(true);
                result.setMessage(context.getString(R.string.cant_connect_to_external_connector_because_token_has_expired_and_cant_renew_it));
                result.setOk(false);
            }
        } else {
            result.setOk(true);
        }
        return result;
    }

    /**
     * The flag recorded here stays set until the success branch of connectAndLoadDataOnComponent
     * clears it.
     */
    private void setError(String uri, GeneralStatusMessageAndDataFromMultimediaExternalConnectorService result, HttpConnectorResult connectorResult, boolean showUriOnCommunicationError, String communicationErrorMessage, boolean showChatIconOnCommunicationError, boolean concatenateErrorWithExistingMessage) {

        // Save showChatIconOnCommunicationError value for get information on TaskExecutionManager file
        TaskExecutionManager.getInstance().setMustShowChatIconByConnectorCommunicationFailureOrValidationExpression(showChatIconOnCommunicationError);

        // Set Message error
        setErrorMessage(uri, result, connectorResult, showUriOnCommunicationError, communicationErrorMessage, concatenateErrorWithExistingMessage);
    }

    /**
     * Works in two modes. Concatenating keeps the message already on the result, such as a parse
     * error, and appends the custom text after a blank line. Otherwise it starts from the custom
     * text or the default text, then adds the response code. A code of 999 adds the no-connection
     * text as a new paragraph. Any other positive code goes in parentheses, so "Failed" with 404
     * gives "Failed (404)". Zero or below adds nothing. The URI is appended when requested.
     */
    private void setErrorMessage(String uri, GeneralStatusMessageAndDataFromMultimediaExternalConnectorService result, HttpConnectorResult connectorResult, boolean showUriOnCommunicationError, String communicationErrorMessage, boolean concatenateErrorWithExistingMessage) {

        final StringBuilder messageBuilder;

        if (concatenateErrorWithExistingMessage) {

            messageBuilder = new StringBuilder(result.getMessage());

            if (!TextUtils.isEmpty(communicationErrorMessage)) {
                messageBuilder.append("\n\n");
                messageBuilder.append(communicationErrorMessage);
            }

        } else {

            if (TextUtils.isEmpty(communicationErrorMessage)) {
                messageBuilder = new StringBuilder(context.getString(R.string.cannot_connect_to_external_connector));
            } else {
                messageBuilder = new StringBuilder(communicationErrorMessage);
            }

            if (connectorResult.getResponseCode() > 0) {
                if (connectorResult.getResponseCode() == 999) {
                    messageBuilder.append("\n\n");
                    messageBuilder.append(context.getString(R.string.no_connection_found));
                } else {
                    messageBuilder.append(" (");
                    messageBuilder.append(connectorResult.getResponseCode());
                    messageBuilder.append(")");
                }
            }

            if (showUriOnCommunicationError) {
                messageBuilder.append("\n\n");
                messageBuilder.append(context.getString(R.string.cant_connect_to_external_connector_URI));
                messageBuilder.append('\n');
                messageBuilder.append(uri);
            }
        }
        result.setMessage(messageBuilder.toString());
    }

    /**
     * Returns true only after sleeping for the number of seconds in a timeRetry header; "5" blocks
     * the calling thread for 5000 ms. A userMessage header updates the dialog text first. A
     * non-numeric value or an interrupted sleep is printed and treated as no retry.
     */
    private boolean waitAndDoRequestAgain(final HttpConnectorResult connectorResult, final ProcessingDialog processingDialog) {

        // If has response headers
        if (connectorResult.hasResponseHeaders()) {
            try {

                // Get header value waiting time for next request
                final String timeRetryValue = getValueFromResponseHeader(connectorResult.getResponseHeaders(), "timeRetry");

                // And if a retry time was sent
                if (!TextUtils.isEmpty(timeRetryValue)) {

                    final String userMessage = getValueFromResponseHeader(connectorResult.getResponseHeaders(), "userMessage");
                    final int timeToRetrySeconds = Integer.parseInt(timeRetryValue);

                    if (!TextUtils.isEmpty(userMessage)) {
                        processingDialog.setMode(ProcessingDialog.MODE_PROCESSING, userMessage);
                    }

                    Thread.sleep(timeToRetrySeconds * 1000L);
                    return true;

                }

            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }

        return false;

    }

    /**
     * A failure in parsing, rules or response processing leaves its message in result and returns
     * it without setting ok. A token failure instead returns the token's own result. Each retry
     * recurses with a fresh result, so the caller gets the object from the last attempt.
     */
    public GeneralStatusMessageAndDataFromMultimediaExternalConnectorService connectAndLoadDataOnComponent(TTMultimediaExternalConnector ttMultimediaExternalConnector, final ProcessingDialog processingDialog) {

        final GeneralStatusMessageAndDataFromMultimediaExternalConnectorService result = new GeneralStatusMessageAndDataFromMultimediaExternalConnectorService();

        // Get values to read connection parameters
        final Field sectionField = ttMultimediaExternalConnector.getSectionField();
        final AdditionalSettingsExternalConnectorConnectionParameters externalConnectorConnectionParameters = getAdditionalSettingsExternalConnectorConnectionParameters(sectionField, result);
        if (externalConnectorConnectionParameters != null) {

            // Get rules to read connection responses
            final ResponseReaderRules responseReaderRules = getResponseReaderRules(sectionField, result);
            if (responseReaderRules != null) {

                // Get the token
                final GeneralStatusMessageAndDataFromMultimediaExternalConnectorService generalStatusMessageAndData = getToken(externalConnectorConnectionParameters);
                // A failed token returns before any connection is made, so a third-party renewal
                // failure reaches the caller with its logoff flag intact.
                if (generalStatusMessageAndData.isOk()) {

                    // Read token, uri, content type, encoding and time out
                    final String tokenAuthorization = generalStatusMessageAndData.getData();
                    // The URI is resolved again on every attempt, including retries, so it uses
                    // the field values current at that moment.
                    final String uri = replaceBySectionFieldValue(externalConnectorConnectionParameters.getUri());
                    final String contentType = externalConnectorConnectionParameters.getContentType();
                    final String encoding = externalConnectorConnectionParameters.getEncoding();
                    final boolean isDataFromUMovMe360DataField = externalConnectorConnectionParameters.isDataFromUMovMe360DataField();
                    final int timeOut = externalConnectorConnectionParameters.getTimeOut();
                    final boolean showUriOnCommunicationError = externalConnectorConnectionParameters.isShowUriOnCommunicationError();
                    final boolean showChatIconOnCommunicationError = externalConnectorConnectionParameters.isShowChatIconOnCommunicationError();
                    final String communicationErrorMessage = externalConnectorConnectionParameters.getCommunicationErrorMessage();
                    final String requestMethod = externalConnectorConnectionParameters.getRequestMethod();
                    
                    // Get json request
                    final String jsonRequest = replaceBySectionFieldValue(sectionField.getJsonBodyRequest());

                    //Connect and get result
                    final HttpConnector httpConnector;
                    // The timeout is configured in seconds and passed in milliseconds, so 30
                    // becomes 30000. Zero or below keeps HttpConnector's default.
                    if (timeOut > 0) {
                        httpConnector = new HttpConnector(context, timeOut * 1000);
                    } else {
                        httpConnector = new HttpConnector(context);
                    }

                    // Content-Type is always added, even when the setting is null.
                    httpConnector.addRequestProperty("Content-Type", contentType);

                    /* Add the RequestProperty with the Authorization token*/
                    if (!TextUtils.isEmpty(tokenAuthorization)) {
                        httpConnector.addRequestProperty("Authorization", tokenAuthorization);
                    }

                    // If encoding isn't empty
                    if (!TextUtils.isEmpty(encoding)) {

                        // Set encoding property to HttpConnector
                        httpConnector.setEncoding(encoding);

                    }

                    // The request method is set only when configured; otherwise HttpConnector's
                    // own default applies.
                    if (!TextUtils.isEmpty(requestMethod)) {
                        httpConnector.setRequestMethod(requestMethod);
                    }

                    // Add custom headers
                    addCustomHeaders(httpConnector, externalConnectorConnectionParameters.getCustomHeaders());

                    // Connect and get the result
                    final HttpConnectorResult connectorResult = httpConnector.connect(uri, jsonRequest);

                    // If response was successfully
                    if (connectorResult.isSuccess()) {

                        // Only a successful reply is checked for a retry header; failed replies go
                        // straight to the error path.
                        if (waitAndDoRequestAgain(connectorResult, processingDialog)) {
                            return this.connectAndLoadDataOnComponent(ttMultimediaExternalConnector, processingDialog);
                        }

                        // Process response and get data
                        final Map<String, List<SimpleModel>> dataMap = processResponseAndGetData(result, connectorResult.getReceivedDataAsString(), responseReaderRules, isDataFromUMovMe360DataField);

                        // A null map means the reply couldn't be read. Concatenating mode keeps
                        // the specific read message already on result and appends the custom text.
                        if (dataMap == null) {
                            setError(uri, result, connectorResult, showUriOnCommunicationError, communicationErrorMessage, showChatIconOnCommunicationError, true);
                        } else {
                            // The component's options are replaced only after a non-null map is
                            // produced.
                            ttMultimediaExternalConnector.setDataMap(dataMap);
                            result.setOk(true);

                            // Clears the chat-icon flag that a previous failed attempt may have
                            // set.
                            TaskExecutionManager.getInstance().setMustShowChatIconByConnectorCommunicationFailureOrValidationExpression(false);
                        }
                    } else {
                        // A transport or HTTP failure builds a fresh message that includes the
                        // response code and, optionally, the URI.
                        setError(uri, result, connectorResult, showUriOnCommunicationError, communicationErrorMessage, showChatIconOnCommunicationError, false);
                    }
                } else {
                    return generalStatusMessageAndData;
                }
            }
        }
        return result;
    }

    /**
     * Parses any JSON into generic Gson values; only a JSON object, which comes back as a
     * LinkedTreeMap, can be walked by processResponseAndGetData. A null result, for example from
     * empty input, or a syntax error returns null and sets the conversion message on the status
     * object.
     */
    public Object getJsonResponseAsObject(GeneralStatusMessageAndDataFromMultimediaExternalConnectorService generalStatusMessageAndData, String jsonString) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        Object result = null;
        try {
            result = gsonBuilder.create().fromJson(jsonString, Object.class);
            if (result == null) {
                generalStatusMessageAndData.setMessage(context.getString(R.string.response_cant_be_converted_to_json));
            }
        } catch (Exception ex) {
            generalStatusMessageAndData.setMessage(context.getString(R.string.response_cant_be_converted_to_json));
        }
        return result;
    }

    /**
     * Returns null unless the reply is a JSON object. Otherwise it returns a map from section
     * field alternative id to options, with an entry only for paths that reached a list or a plain
     * value.
     */
    public Map<String, List<SimpleModel>> processResponseAndGetData(GeneralStatusMessageAndDataFromMultimediaExternalConnectorService result, String responseObject, ResponseReaderRules responseReaderRules, boolean isDataFromUMovMe360DataField) {

        // In the wrapped format the configured rules apply to the inner text. For example,
        // {"data":{"content":{"data":"{\"x\":1}"}}} yields {"x":1} for the second pass. If the
        // wrapper isn't found it returns null, so the caller appends its error.
        if (isDataFromUMovMe360DataField) {
            final ResponseReaderRules responseReaderRules360 = getResponseReaderRulesForUMovMe360DataField();
            final Map<String, List<SimpleModel>> responseFromUMovME360DataMap = processResponseAndGetData(result, responseObject, responseReaderRules360, false);
            final List<SimpleModel> simpleModelList = responseFromUMovME360DataMap != null ? responseFromUMovME360DataMap.get("dataFromUMovMe360") : null;
            if (simpleModelList == null) {
                return null;
            }
            responseObject = simpleModelList.get(0).getDescription();
        }

        Object responseAsObject = getJsonResponseAsObject(result, responseObject);
        Map<String, List<SimpleModel>> map = null;
        if (responseAsObject instanceof LinkedTreeMap) {
            final LinkedTreeMap<?, ?> linkedTreeMap = (LinkedTreeMap<?, ?>) responseAsObject;
            try {

                // The map is created before the walk. An exception part-way keeps the entries
                // already stored and sets the read-error message, and
                // connectAndLoadDataOnComponent still stores a non-null map.
                map = new HashMap<>();

                /* Navigate on the json to read the tree */
                for (SectionFields sectionFields : responseReaderRules.getSectionFields()) {

                    // Each rule walks its own path from the root of the reply.
                    Object object = linkedTreeMap;

                    // If a path's last element is a nested object, the loop ends without storing
                    // anything for that field.
                    for (ElementPath elementPath : sectionFields.getListElementsPath()) {

                        Object objectElement = ((LinkedTreeMap<?, ?>) object).get(elementPath.getAttributeName());

                        if (objectElement instanceof LinkedTreeMap) {

                            object = (objectElement);

                        } else {

                            // Read  value on the path
                            if (objectElement instanceof List) {

                                List<?> list = ((List<?>) objectElement);

                                // If the element path is the final, add into options data map
                                if (elementPath.isMustFillListOptions()) {
                                    List<SimpleModel> simpleModelList = new ArrayList<>(list.size());
                                    for (Object listElement : list
                                    ) {
                                        if (listElement instanceof LinkedTreeMap<?, ?>) {
                                            simpleModelList.add(getSimpleModelForListElement((LinkedTreeMap<?, ?>) listElement, sectionFields));
                                        }
                                    }
                                    map.put(sectionFields.getSectionFieldAlternativeId(), simpleModelList);
                                    // Stops this path at the list; any later path elements are
                                    // ignored.
                                    break;
                                } else {
                                    // An unflagged list is followed through its first element
                                    // only.
                                    object = (LinkedTreeMap<?, ?>) ((List<?>) objectElement).get(0);
                                }

                            } else {

                                /* Add entry on the final data map */
                                List<SimpleModel> simpleModelList = new ArrayList<>(1);
                                // A missing attribute gives "". Gson reads JSON numbers as Double,
                                // so 3 is stored as "3.0", used for both id and description.
                                String stringValue = objectElement != null ? String.valueOf(objectElement) : "";
                                simpleModelList.add(new SimpleModel(stringValue, stringValue, ""));
                                map.put(sectionFields.getSectionFieldAlternativeId(), simpleModelList);
                                break;
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                result.setMessage(context.getString(R.string.error_trying_to_read_response) + " (" + ex.getMessage() + ")");
            }
        }
        return map;
    }

    /**
     * Replaces each section field placeholder in the value by that section field's value.
     * For example: <nome-do-campo-de-numero-do-agente>
     * A value of "{}" yields null.
     */
    public String replaceBySectionFieldValue(String parameterValue) {
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(parameterValue)) {
            if (parameterValue.equals("{}")) {
                return null;
            }
            if (parameterValue.contains("<")) {
                // The text is read left to right. In the text still to read, the first "<" and the
                // first ">" bound a placeholder, and this repeats until no "<" is left. Values put
                // in are not read again. For example, "id=<agent>&c=<code>" with agent 7 and code
                // AB becomes "id=7&c=AB". An unknown field resolves to "".
                final StringBuilder builder = new StringBuilder();
                String remaining = parameterValue;
                while (remaining.contains("<")) {
                    final int posStart = remaining.indexOf("<");
                    final int posFinish = remaining.indexOf(">");
                    String sectionFieldAlternativeId = remaining.substring(posStart + 1, posFinish);
                    String value = getValueFromSectionField(sectionFieldAlternativeId);
                    builder.append(remaining, 0, posStart).append(value);
                    remaining = remaining.substring(posFinish + 1);
                }
                // Text after the last placeholder is kept as it is, including any ">" that no "<"
                // opened.
                parameterValue = builder.append(remaining).toString();
            }
        }
        return parameterValue;
    }

}
