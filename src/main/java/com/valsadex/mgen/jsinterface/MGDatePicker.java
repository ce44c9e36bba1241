/*
 * Extends MGenBaseControl with showpicker, which may throw, and the on_selected callback.
 */
package com.valsadex.mgen.jsinterface;

public interface MGDatePicker extends MGenBaseControl{
	
	void showpicker(String strDate, String strType) throws Exception;

	//strCancel : "Y" or "N"
	void on_selected(String strDate, String strCancel);

}
