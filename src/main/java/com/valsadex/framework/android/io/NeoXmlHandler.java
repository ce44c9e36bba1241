/*
 * Callbacks receiving XML tag names during parsing, plus an end-of-parse signal.
 */
package com.valsadex.framework.android.io;

public interface NeoXmlHandler {
	
	public void sendKeyTag(String tagName);
	
	public void sendValueTag(String tagName);
	
	public void endParentTag(String tagName);
	
	public void parseEnd();
	
}
