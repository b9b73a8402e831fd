package com.cyvavik.umovandroid.error;

/**
 * Exception thrown during reducing the size of the image
 * 
 */
public class ImageTooLargeException extends Exception {
	
	private static final long serialVersionUID = -7143788233915695505L;

	/**
	 * Carries no message; the exception type alone signals the failure.
	 */
	public ImageTooLargeException() {
		super();
	}
}
