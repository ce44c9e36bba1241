/*
 * Stand-in for com.facebook.android.FacebookError of the old Facebook Android SDK (outside code).
 * See Facebook.java in this folder for why the SDK itself is not used. Only a parameter type of
 * Facebook.DialogListener.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	public FacebookError(String message) {
		super(message);
	}
}
