/*
 * Stand-in for the ECA connector library (br.com.alrorel.umov.eca.connector), which no registry
 * serves, written from its callers (eca/business/LocalConnectorImpl hands a LocalTaskImpl to
 * LocalConnectorAdapter).
 */
package br.com.alrorel.umov.eca.connector.adapter;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;

/**
 * The work a local connector does on the device, instead of calling the connector's uri.
 */
public interface LocalTask {

	/**
	 * Runs the connector on the given input and returns its result (null when it has none).
	 */
	String execute(Connector connector, InputContext inputContext);
}
