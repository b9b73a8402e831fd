/*
 * Stand-in for the ECA connector library (br.com.alrorel.umov.eca.connector), which no registry
 * serves, written from its callers (action/ActionStemac).
 */
package br.com.alrorel.umov.eca.connector.context.input;

/**
 * What a connector is handed as input: the service local (the task's location) it works on.
 */
public class InputContext {

	private ServiceLocal serviceLocal;

	public ServiceLocal getServiceLocal() {
		return serviceLocal;
	}

	public void setServiceLocal(ServiceLocal serviceLocal) {
		this.serviceLocal = serviceLocal;
	}
}
