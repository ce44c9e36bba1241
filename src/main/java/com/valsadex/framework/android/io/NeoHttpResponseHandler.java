/*
 * Callback pair for an HTTP exchange, receiving the request and the response on success or on
 * error.
 */
package com.valsadex.framework.android.io;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

public interface NeoHttpResponseHandler {
	
	public void responseSuccess(HttpRequest httpRequest, HttpResponse httpResponse);
	
	public void responseError(HttpRequest httpRequest, HttpResponse httpResponse);
	
}
