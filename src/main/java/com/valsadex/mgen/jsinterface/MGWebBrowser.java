/*
 * Declares the contract for an embedded web view. It adds navigation (back, forward, reload), URL
 * get and set, raw data loading, enabling, hiding, sizing, movement and alignment to MGenControl.
 */
package com.valsadex.mgen.jsinterface;

public abstract interface MGWebBrowser extends MGenControl{
	public abstract void setalpha(int alpha);
	public abstract void setanimatedvisible(boolean onoff, int duration);
	public abstract boolean cangoback();
	public abstract boolean cangoforward();
	public abstract boolean getenable();
	public abstract void setenable(boolean paramBoolean);
	public abstract void goback();
	public abstract void goforward();
	public abstract void pagereload();
	public abstract String geturl();
	/**
	 * loaddata takes a content string, while seturl takes an address.
	 */
	public abstract void loaddata(String paramString);
	public abstract void seturl(String paramString);
	public abstract boolean gethidden();
	public abstract void sethidden(boolean paramBoolean);
	public abstract boolean setwidth(int paramInt);
	public abstract boolean setheight(int paramInt);
	public abstract boolean move(int x,int y);
	public abstract int gethorzalign();
	public abstract int getvertalign();

}
