/*
 * Reads the system parameters on each call and copies the pending incomplete section and item ids
 * into a new ExecutionState; nothing is cached, so each call reflects what is stored at that
 * moment.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.SystemParameters;

/**
 * The item the agent left incomplete, kept in the agent's settings (SystemParameters'
 * pendingIncompletedSectionId / pendingIncompletedItemId).
 */
public class ExecutionStateService {

	/**
	 * Built once per instance from the constructor's context.
	 */
	private final SystemParametersService systemParametersService;

	public ExecutionStateService(Context context) {
		this.systemParametersService = new SystemParametersService(context);
	}

	public ExecutionState getExecutionState() {
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		ExecutionState executionState = new ExecutionState();
		executionState.setIncompleteItemSectionId(systemParameters.getPendingIncompletedSectionId());
		executionState.setIncompleteItemId(systemParameters.getPendingIncompletedItemId());
		return executionState;
	}
}
