/*
 * Stand-in for the ECA connector library (br.com.alrorel.umov.eca.connector), which no registry
 * serves, written from its callers (eca/business/LocalConnectorImpl extends it).
 */
package br.com.alrorel.umov.eca.connector.adapter;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;

/**
 * A connector that runs on the device: it binds a connector to the local task that does its work.
 */
public abstract class LocalConnectorAdapter {

	private final Connector connector;
	private final LocalTask localTask;

	public LocalConnectorAdapter(Connector connector, LocalTask localTask) {
		if (connector == null || localTask == null)
			throw new IllegalArgumentException("A local connector needs a connector and a local task");
		this.connector = connector;
		this.localTask = localTask;
	}

	/**
	 * Runs the local task for this connector on the given input.
	 */
	public String execute(InputContext inputContext) {
		return localTask.execute(connector, inputContext);
	}
}
