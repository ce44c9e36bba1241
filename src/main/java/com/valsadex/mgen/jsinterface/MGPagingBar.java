/*
 * Declares a paging bar control that adds only a getter and setter for the maximum page count.
 */
package com.valsadex.mgen.jsinterface;

public interface MGPagingBar extends MGenControl{
	public abstract int getmaxpagecount();
	public abstract void setmaxpagecount(int paramInt);
}
