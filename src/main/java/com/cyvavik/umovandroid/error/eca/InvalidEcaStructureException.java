package com.cyvavik.umovandroid.error.eca;

/**
 * Exception thrown when a invalid file structure was found in the eca file
 * 
 *
 */
public class InvalidEcaStructureException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is passed unchanged to Exception.
	 */
	public InvalidEcaStructureException(String errorMessage) {
		super(errorMessage);
	}

}
