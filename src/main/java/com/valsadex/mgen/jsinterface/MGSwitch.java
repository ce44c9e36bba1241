/*
 * Declares the contract for an on/off switch control. It adds alpha, animated visibility, a
 * checked state, enabling, hiding, sizing, a single image and horizontal and vertical alignment to
 * MGenControl.
 */
package com.valsadex.mgen.jsinterface;

public interface MGSwitch extends MGenControl {

	public abstract void setalpha(int alpha);
	public abstract void setanimatedvisible(boolean onoff, int duration);
	public abstract boolean getcheck();
	public abstract boolean getenable();
	public abstract void setenable(boolean enable);
	public abstract void setcheck(boolean paramBoolean);
	public abstract boolean gethidden();
	public abstract void sethidden(boolean paramBoolean);
	public abstract boolean setwidth(int paramInt);
	public abstract boolean setheight(int paramInt);
	/**
	 * Takes one image string. There are no separate on and off images, unlike the radio button's
	 * check and uncheck images.
	 */
	public abstract void setimage(String image);
	public abstract int gethorzalign();
	public abstract int getvertalign();
	public abstract void sethorzalign(int align);
	public abstract void setvertalign(int align);

}
