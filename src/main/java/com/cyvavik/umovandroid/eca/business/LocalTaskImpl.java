package com.cyvavik.umovandroid.eca.business;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.adapter.LocalTask;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.input.ServiceLocal;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The work of a local ECA connector (LocalConnectorImpl): instead of calling the connector's uri it
 * answers, as JSON, the entry parameters the connector asks for from the input context: "where"
 * (the service local: id, alternative identifier, description, address, geocoordinate) and "free"
 * (the connector's free parameter). Without a service local and without a free parameter it
 * answers the connector's default return error.
 */
public class LocalTaskImpl implements LocalTask {

	private final Gson gson = new Gson();

	@Override
	public String execute(Connector connector, InputContext inputContext) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();

		ServiceLocal serviceLocal = inputContext != null ? inputContext.getServiceLocal() : null;
		if (Boolean.TRUE.equals(connector.getEntryParameterWhere()) && serviceLocal != null) {
			Map<String, Object> where = new LinkedHashMap<String, Object>();
			where.put("id", serviceLocal.getId());
			where.put("alternativeIdentifier", serviceLocal.getAlternativeIdentifier());
			where.put("description", serviceLocal.getDescription());
			where.put("street", serviceLocal.getStreet());
			where.put("streetNumber", serviceLocal.getStreetNumber());
			where.put("city", serviceLocal.getCity());
			where.put("state", serviceLocal.getState());
			where.put("country", serviceLocal.getCountry());
			where.put("geoCoordinate", serviceLocal.getGeoCoordinate());
			answer.put("where", where);
		}
		if (connector.getEntryParameterFree() != null && connector.getEntryParameterFree().length() > 0) {
			answer.put("free", connector.getEntryParameterFree());
		}

		if (answer.isEmpty()) {
			return connector.getDefaultReturnError();
		}
		return gson.toJson(answer);
	}
}
