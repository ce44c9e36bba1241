/*
 * Declares the contract for a tab control. It adds border, movement, visibility, sizing and
 * alignment to MGenControl, and lets callers focus tab items and enable or disable them by index.
 */
package com.valsadex.mgen.jsinterface;

public interface MGTab extends MGenControl {
	
	public abstract void setborder(int nThickness);
	public abstract void setbordercolor(int nRed, int nGreen, int nBlue);
	public abstract boolean move(int nX, int nY);
	public abstract void setvisible(boolean bVisible);
	public abstract void setanimatedvisible(boolean bVisible, int nDuration);
	public abstract boolean setrect(int nLeft, int nTop, int nRight, int nBottom);
	public abstract boolean setwidth(int paramInt);
	public abstract void sethidden(boolean enable);
	public abstract boolean gethidden();
	/**
	 * The name here is gethorizalign, where the other control contracts use gethorzalign, so
	 * callers through MGTab must use this spelling.
	 */
	public abstract int gethorizalign();
	public abstract int getvertalign();
	public abstract boolean setheight(int paramInt);
	/**
	 * Item indexes are ints, and gettabitemfocus returns the focused index.
	 */
	public abstract void settabitemfocus(int itemIndex);
	public abstract int gettabitemfocus();
	public abstract void settabitemenable(int itemIndex, boolean enable);
	public abstract boolean gettabitemenable(int itemIndex);

}
