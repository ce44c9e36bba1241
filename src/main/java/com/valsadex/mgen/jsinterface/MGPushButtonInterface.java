/*
 * Declares the contract for a push button. It adds alpha, animated visibility, font, text, colour,
 * normal and highlight images, alignment, border, line count and text size to MGenControl.
 */
package com.valsadex.mgen.jsinterface;

public interface MGPushButtonInterface extends MGenControl {
	/**
	 * Constant text "BUTTON OBJECT".
	 */
	public final static String DEFAULT_TEXT = "BUTTON OBJECT";
		
	public abstract void setalpha(int alpha);
	public abstract void setanimatedvisible(boolean onoff, int duration);
	
	public abstract void setfontbold(int i);
	/**
	 * Bold, italic and underline are passed as booleans here, while setfontbold takes an int.
	 */
	public abstract void setfontsize(String font, int size, boolean bold, boolean italic,
			boolean underline);
	public abstract void setfonttext(String font, String text);

	public abstract void setfontname(String name);
	public abstract String gettext();
	public abstract void settext(String text);
	public abstract boolean getenable();
	public abstract void setenable(boolean b);
	public abstract boolean gethidden();
	public abstract void sethidden(boolean b);
	public abstract void setforecolor(String color);
	/**
	 * Colour channels are ints and alpha is a float. setbordercolor below takes three ints and no
	 * alpha.
	 */
	public abstract void setbackcolor( int r, int g, int b, float a );
	public abstract int getvertalign();
	public abstract int gethorzalign();
	public abstract boolean setwidth(int nWidth);
	public abstract boolean setheight(int nHeight);
	public abstract void setnormalimage(String path);
	public abstract void sethighlightimage(String path);
	public abstract void sethorzalign(int edge);
	public abstract void setvertalign(int edge);
	public abstract void setborder(int thinkness);
	public abstract void setbordercolor(int r, int g, int b);

	public abstract void setLineText(int nLine);
	public abstract void settextsize(int buttonsize);
}
