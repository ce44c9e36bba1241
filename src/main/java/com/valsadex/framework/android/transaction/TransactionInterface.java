/*
 * Declares a contract of two argument-less, void calls: request and response.
 */
package com.valsadex.framework.android.transaction;

public interface TransactionInterface {
	
	public void request();
	public void response();
	
	
}
