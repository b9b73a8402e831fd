package com.cyvavik.umovandroid.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * It got the successfully flag, the message if operation has failed and the result itself
 * 
 */
public class DataResult<Model> implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * if operation was successfully done
	 */
	private boolean ok = true;
	
	/**
	 * message when operation fails
	 */
	private String message = "";

	/**
	 * the result of the operation itself ...
	 */
	private List<Model> queryResult;
	
	/**
	 * Merges two results into one
	 */
	public DataResult(DataResult<Model> result1, DataResult<Model> result2) {
		// The merged result is ok only when both inputs are ok.
		this.ok = result1.isOk() && result2.isOk();
		
		StringBuilder mergedMessage = new StringBuilder();
		mergedMessage.append(result1.getMessage());
		// A newline separates the two messages only when both are non-empty, so merging with an
		// empty message adds no blank line.
		if (result1.getMessage().length() > 0 && result2.getMessage().length() > 0)
			mergedMessage.append('\n');
		mergedMessage.append(result2.getMessage());
		this.message = mergedMessage.toString();
		
		// A new list is built, so neither input's list is modified. Rows from result1 come before
		// rows from result2.
		this.queryResult = new ArrayList<Model>();
		this.queryResult.addAll(result1.getQueryResult());
		this.queryResult.addAll(result2.getQueryResult());
	}
	
	public DataResult(boolean ok, String message, List<Model> queryResult) {
		this.ok = ok;
		this.message = message;
		this.queryResult = queryResult;
	}

	/**
	 * 
	 * @return true - if the operation was successfully done
	 * false - if it has failed
	 */
	public boolean isOk() {
		return ok;
	}
	
	/** 
	 * 
	 * @return the message if it has failed or a empty string
	 */
	public String getMessage() {
		// A null message reads as "". The merge constructor relies on this when it calls length().
		return message == null ? "" : message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the result of the operation
	 */
	public List<Model> getQueryResult() {
		// A null result reads as a new empty list, and adding to that list does not change this
		// object.
		return (queryResult == null ? new ArrayList<Model>() : queryResult);
	}

	/**
	 * @return the first element of the result, or null when the result is empty
	 */
	public Model getFirstElementFromQueryResult() {
		List<Model> result = getQueryResult();
		return result.isEmpty() ? null : result.get(0);
	}
}
