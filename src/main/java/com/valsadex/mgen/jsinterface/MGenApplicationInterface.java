/*
 * Declares application-wide access to the MGen instance, a sender id, key-value shared data and
 * the communication manager instance.
 */
package com.valsadex.mgen.jsinterface;

import com.valsadex.mgen.MGen;
import com.valsadex.mgen.transaction.CommManagerImpl;

public interface MGenApplicationInterface {
	
	public abstract MGen getMgenInstance();
	public abstract String getGcmSenderId();
	public abstract void setshareddata(String key, String value);
	public abstract String getshareddata(String key);
	public abstract CommManagerImpl getCommManagerInstance();

}
