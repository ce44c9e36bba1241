package com.valsadex.mgen.jsinterface;

import java.util.Map;

/**
 * Implemented by controls placed in list cells (CmglistviewExtension, Cmglistview). setRowIndex
 * chooses which row the next setData and control calls act on.
 */
public interface ListControlInterface {

	//----------------------------------------
	public final static String CONTROLLIB = "SRControlLib.DataColumnList";
	//----------------------------------------

	public abstract void doInitialization();
	public abstract void setRowIndex(int nRow);
	public abstract void setListViewControl(MGListView view);
	
	public abstract String getDataColumn();
	public abstract void setData(String strValue);
	public abstract Map<String, Object> getPropertys();
	/**
	 * propName names the property set that is stored, and getPropertys reads it back.
	 */
	public abstract void savePropertys(String propName);

	public abstract void sethidden(boolean b);
	public abstract void controlhidden(boolean b);
	public abstract void controlsety(int n);
	public abstract void controlsetforegroundcolor(String strColor);
	public abstract void controlsetbackground(String strColor);
	public abstract void controlsetfontbold(int n);
	public abstract void controlsetheight(int n);	
}
