/*
 * Joins a Connector to a LocalTaskImpl through LocalConnectorAdapter and adds no behaviour of its
 * own.
 */
package com.cyvavik.umovandroid.eca.business;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.adapter.LocalConnectorAdapter;

public class LocalConnectorImpl extends LocalConnectorAdapter {

	public LocalConnectorImpl(Connector connector, LocalTaskImpl localTaskInterface) {
		super(connector, localTaskInterface);
	}
	
}
