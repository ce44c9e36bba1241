/*
 * Declares a second radio button contract that is separate from MGRadioButton. It adds alpha,
 * animated visibility, check state, enabling, font bold and size, colours, sizing, text, movement,
 * check, uncheck and background images, and alignment getters.
 */
package com.valsadex.mgen.jsinterface;

public abstract interface MGRadioButton_Interface extends MGenControl {
	
	public abstract void setalpha(int alpha);
	public abstract void setanimatedvisible(boolean onoff, int duration);
	public abstract boolean getcheck();
	public abstract boolean getenable();
	public abstract void setenable(boolean enable);
	public abstract void setfontbold(int bold);
	public abstract void setfontsize(int size);
	public abstract void setforecolor(String color);
	/**
	 * Takes red, green and blue as ints and alpha as a float.
	 */
	public abstract void setbackcolor(int red,int green,int blue,float alpha);
	public abstract void setcheck(boolean paramBoolean);
	public abstract boolean gethidden();
	public abstract void sethidden(boolean paramBoolean);
	public abstract boolean setwidth(int paramInt);
	public abstract boolean setheight(int paramInt);
	public abstract void settext(String text);
	public abstract String gettext();
	public abstract boolean move(int x,int y);
	/**
	 * Separate image paths set the checked and unchecked looks, and setbackgroundimage sets the
	 * background.
	 */
	public abstract void setcheckimage(String checkimage);
	public abstract void setuncheckimage(String uncheckimage);
	public abstract void setbackgroundimage(String backgroundimage);
	public abstract int gethorzalign();
	public abstract int getvertalign();

}
