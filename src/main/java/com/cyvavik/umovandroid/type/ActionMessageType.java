package com.cyvavik.umovandroid.type;

/**
 * How a LinkedAction's result message is shown: SIMPLE has one OK button, CONFIRMATION has Yes and
 * No.
 */
public enum ActionMessageType {
	SIMPLE,
	CONFIRMATION
}
