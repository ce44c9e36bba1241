/*
 * Callback pair through which NeoPushService reports either a gateway reply's message or its error
 * code.
 */
package com.valsadex.push;

/**
 * Receives the push gateway's answer to a NeoPushService request. Called on the thread that made
 * the request.
 */
public interface NeoPushHandlerInterface {
	
	public void handleError(String errCode, String errMessage);
	
	public void handleResponse(String responseMessage);
}
