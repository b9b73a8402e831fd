/*
 * Connects the task execution to an external data provider and to an item API. It builds the
 * provider query URL, stores the custom fields the provider returns on the current item, and sends
 * a PATCH that marks a kit as delivered. The query URL and the PATCH URL both use one alternative
 * identifier. That identifier is read from the field record of the section field that has the
 * SEARA_DATA_PROVIDER_PARAMETER structural function. Requests carry the current agent's JWT as the
 * Authorization header. Task state is read from the TaskExecutionManager singleton, so every
 * method assumes a task execution is in progress.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import br.com.alrorel.umov.eca.connector.Connector;

import com.google.gson.Gson;
import com.cyvavik.umobileutil.expressions.operand.ExpressionValue;
import com.cyvavik.umobileutil.type.CustomFieldEntityType;
import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umobileutil.vo.CustomFieldValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.seara.DataProviderCustomFieldStructure;
import com.cyvavik.umovandroid.model.seara.DataProviderResponse;
import com.cyvavik.umovandroid.model.seara.ItemCustomFieldAttrs;
import com.cyvavik.umovandroid.model.seara.UpdateItemRequest;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearaService {

    private final Context context;
    /**
     * Created once in the constructor and reused for the JWT header and the client id.
     * getAPIV2BodyRequestAsJson creates its own AgentService instead.
     */
    private final AgentService agentService;

    public SearaService(Context context) {
        this.context = context;
        this.agentService = new AgentService(context);
    }

    /**
     * Stores one provider entry as a custom field value of the item. Internal and external value
     * are both set to the provider's value. Entries with an empty id or value are ignored. The id
     * must parse as a long, otherwise Long.parseLong throws NumberFormatException to the caller.
     */
    private void addCustomFieldValue(CustomFieldValueService customFieldValueService,
                                     DataProviderCustomFieldStructure dataProviderCustomFieldStructure,
                                     Item item) {
        if (TextUtils.isEmpty(dataProviderCustomFieldStructure.getId()) ||
                TextUtils.isEmpty(dataProviderCustomFieldStructure.getValue())) {
            return;
        }
        CustomFieldValue customFieldValue;
        customFieldValue = new CustomFieldValue();
        customFieldValue.setEntityType(CustomFieldEntityType.ITEM);
        customFieldValue.setRecordId(item.getId());
        customFieldValue.setCustomFieldId(Long.parseLong(dataProviderCustomFieldStructure.getId()));
        customFieldValue.setInternalValue(dataProviderCustomFieldStructure.getValue());
        customFieldValue.setExternalValue(dataProviderCustomFieldStructure.getValue());
        customFieldValueService.create(customFieldValue);
    }

    /**
     * Builds the PATCH body from four item custom fields, each addressed by its alternative
     * identifier. The status is "Sim", the timestamp is now in localized format, the agent is the
     * current agent's name and the count is "1". Gson serialises the UpdateItemRequest, so the
     * JSON property names follow that class's fields.
     */
    private String getAPIV2BodyRequestAsJson() {
        ItemCustomFieldAttrs kitEntregueField;
        ItemCustomFieldAttrs kitEntregueEmField;
        ItemCustomFieldAttrs kitEntreguePorField;
        ItemCustomFieldAttrs kitEntregueCountField;
        List<ItemCustomFieldAttrs> attrs;
        UpdateItemRequest body;
        Gson gson;

        kitEntregueField = new ItemCustomFieldAttrs();
        kitEntregueField.setAlternativeIdentifier("Ite_KitEntregueStatus");
        kitEntregueField.setValue("Sim");

        kitEntregueEmField = new ItemCustomFieldAttrs();
        kitEntregueEmField.setAlternativeIdentifier("Ite_KitEntregueEm");
        kitEntregueEmField.setValue(new DateFormatter().convertDateAndTimeToStringLocalizedFormat(new Date()));

        kitEntreguePorField = new ItemCustomFieldAttrs();
        kitEntreguePorField.setAlternativeIdentifier("Ite_KitEntreguePor");
        kitEntreguePorField.setValue(new AgentService(context).getCurrentAgent().getName());

        kitEntregueCountField = new ItemCustomFieldAttrs();
        kitEntregueCountField.setAlternativeIdentifier("Ite_KitEntregueCount");
        kitEntregueCountField.setValue("1");

        attrs = new ArrayList<>(4);
        attrs.add(kitEntregueField);
        attrs.add(kitEntregueEmField);
        attrs.add(kitEntreguePorField);
        attrs.add(kitEntregueCountField);

        body = new UpdateItemRequest();
        body.setCustomFields(attrs);

        gson = new Gson();

        return gson.toJson(body);
    }

    /**
     * The token is loaded onto the agent first so that getJwtToken returns it. The raw token is
     * sent with no scheme prefix added here.
     */
    public void addJwtTokenAsConnectionHeader(HttpConnector httpConnector) {
        agentService.loadJwtTokenOnAgent();
        httpConnector.addRequestProperty("Authorization", agentService.getCurrentAgent().getJwtToken());
    }

    /**
     * Follows a chain: current sections, then the field with the data-provider parameter
     * structural function, then that field's record in the current activity historical, then its
     * value. If any link is missing it returns an empty string rather than null, so callers can
     * encode the result without a null check.
     */
    public String getItemAlternativeIdentifierFromSectionField() {
        FieldService fieldService;
        BaseEntity field;
        List<Section> sections;
        FieldHistoricalService fieldHistoricalService;
        BaseEntity activityHistorical;
        FieldHistorical fieldHistorical;

        fieldService = new FieldService(context);
        sections = TaskExecutionManager.getInstance().getCurrentSections();

        if (sections != null && sections.size() > 0) {
            field = fieldService.retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.SEARA_DATA_PROVIDER_PARAMETER);
            if (field != null) {
                fieldHistoricalService = new FieldHistoricalService(context);
                activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
                if (activityHistorical != null) {
                    fieldHistorical = fieldHistoricalService.retrieveByActivityHistoricalAndField(activityHistorical.getId(), field.getId()).getFirstElementFromQueryResult();
                    if (fieldHistorical != null) {
                        return fieldHistorical.getValue();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Appends "?" straight after jsonUrl, so jsonUrl is expected to carry no query string. For
     * example, jsonUrl X with client id 7 and identifier "A B" gives
     * X?clientId=7&alternativeIdentifier=A%20B&active=1&connector_modifier=searaModifier.
     */
    public String getUrlWithDataProviderParameters(String jsonUrl) {
        StringBuilder builder;

        builder = new StringBuilder();
        builder.append(jsonUrl)
                .append("?")
                .append("clientId=")
                .append(agentService.getCurrentAgent().getCentralClientId())
                .append("&")
                .append("alternativeIdentifier=")
                .append(Uri.encode(this.getItemAlternativeIdentifierFromSectionField()))
                .append("&active=1&")
                .append("connector_modifier=searaModifier");

        return builder.toString();
    }

    /**
     * Verifies if a given connector must call the data provider. In order to call the
     * data provider the connector's free entry parameter must be provedor_dados_consulta
     * (case-insensitive).
     *
     * @param connector connector to be verified
     * @return true if the connector is marked to use the data provider.
     */
    public boolean mustCallSearaDataProvider(Connector connector) {
        String entryParameterFree;
        String dataProviderMarker;

        entryParameterFree = connector.getEntryParameterFree();

        if (TextUtils.isEmpty(entryParameterFree)) {
            return false;
        }

        dataProviderMarker = "provedor_dados_consulta";

        return entryParameterFree.equalsIgnoreCase(dataProviderMarker);
    }

    /**
     * Replaces all custom field values of the current item with the provider's list. Deleting
     * first keeps no stale values behind. Nothing is deleted when the response has no custom
     * fields or there is no current item, and the result is then an empty-string value.
     */
    public ExpressionValue processDataProviderResponse(DataProviderResponse dataProviderResponse) {
        ExpressionValue response;
        List<DataProviderCustomFieldStructure> customFields;
        Item currentItem;
        CustomFieldValueService customFieldValueService;

        response = new ExpressionValue("");
        customFields = dataProviderResponse.getCustomFields();
        currentItem = TaskExecutionManager.getInstance().getCurrentItem();

        if (customFields != null && currentItem != null) {
            customFieldValueService = new CustomFieldValueService(context);
            customFieldValueService.deleteByItem(currentItem);
            for (DataProviderCustomFieldStructure cf : customFields) {
                if (TextUtils.isEmpty(cf.getId()) || TextUtils.isEmpty(cf.getValue())) {
                    continue;
                }
                // The entry with this id is returned to the caller instead of being stored. If it
                // appears more than once, the last value wins.
                if (cf.getId().equals("1181228")) {
                    response.setStringValue(cf.getValue());
                    continue;
                }
                this.addCustomFieldValue(customFieldValueService, cf, currentItem);
            }
        }

        return response;
    }

    /**
     * Sends the PATCH only when the current activity task has the update-item structural function,
     * and returns the connector's success flag. In every other case it returns true, so callers
     * can treat "nothing to send" as success.
     */
    public boolean updateItemWithAPIV2() {
        TaskExecutionManager taskExecutionManager;
        String bodyRequest;
        HttpConnector httpConnector;
        StringBuilder itemUrlAPIV2;
        boolean sectionHasUpdateItemSearaStructuralFunction;

        taskExecutionManager = TaskExecutionManager.getInstance();

        sectionHasUpdateItemSearaStructuralFunction = taskExecutionManager.getCurrentActivityTask().isUpdateItemSearaStructuralFunction();

        if (sectionHasUpdateItemSearaStructuralFunction) {
            itemUrlAPIV2 = new StringBuilder();
            // The identifier is encoded as a path segment. An empty identifier leaves the URL
            // ending in "/".
            itemUrlAPIV2.append("https://api.vendor.example/v2/item/alt-id/").append(Uri.encode(this.getItemAlternativeIdentifierFromSectionField()));

            bodyRequest = this.getAPIV2BodyRequestAsJson();

            httpConnector = new HttpConnector(context);
            httpConnector.addRequestProperty("Content-Type", "application/json");
            httpConnector.setRequestMethod("PATCH");

            this.addJwtTokenAsConnectionHeader(httpConnector);
            return httpConnector.connect(itemUrlAPIV2.toString(), bodyRequest).isSuccess();
        } else {
            return true;
        }
    }
}
