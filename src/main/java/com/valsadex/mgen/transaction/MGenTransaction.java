/*
 * Contract for a transaction: send its data, then fetch the reply as text.
 */
package com.valsadex.mgen.transaction;

public interface MGenTransaction {

	public boolean senddata() throws Exception;
	
	public String getReceiveData() throws Exception;
}
