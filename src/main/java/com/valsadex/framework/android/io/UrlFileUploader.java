/*
 * Contract for posting a map of named values to a URL, either synchronously with a returned result
 * or through a handler.
 */
package com.valsadex.framework.android.io;

import java.util.HashMap;

public interface UrlFileUploader {

	
	public Object uploadSync(String url, HashMap<String, Object> mapPostData) throws Exception;
	
	
	public void uploadAsync(String url, HashMap<String, Object> mapPostData, NeoHttpResponseHandler handler) throws Exception;
	
	
	
	
}
