/*
 * Declares activity-level services on top of ActivityInterface. These are running a bound request
 * on a thread, a viewer id, appending JavaScript code and returning the active screen.
 */
package com.valsadex.mgen.jsinterface;

import com.valsadex.framework.android.control.ActivityInterface;

import java.util.HashMap;
import java.util.List;

public interface MGenActivityInterface extends ActivityInterface{
	
	/**
	 * Takes the data bindings as a map from a string key to lists of BindableControl, along with a
	 * request number, a callback function name and a send type.
	 */
	public abstract void runOnThread(HashMap<String, List<BindableControl>> mDataBindings, int mHttpNumber, String mCallbackFunction, String mSendType);
	public abstract String getMgenViewerId();
	public abstract void addJsCodeString(String str);
	public abstract MGenViewer getactivescreen();
	

}
