/*
 * Declares the contract for a text input field. It extends MGenControl with focus and keyboard
 * control, visibility, fonts, colours, borders, hints, alignment, enabling, a maximum length and
 * text-change listening. MGPasswordField builds on this contract.
 */
package com.valsadex.mgen.jsinterface;

public interface MGNormalField extends MGenControl{
	
	public abstract void setalpha(int alpha);
	public abstract void setfocus();
	public abstract void hidekeyboard();
	public abstract void showkeyboard();
	public abstract void setvisible(boolean paramBoolean);
	public abstract void setanimatedvisible(boolean hideOrShow, int duration);
	public abstract void sethidden(boolean paramBoolean);
	public abstract boolean gethidden();
	/**
	 * Boldness is passed as an int here, while setfontsize takes it as a boolean.
	 */
	public abstract void setfontbold(int isBold);
	public abstract void setfontsize(String font, int size, boolean bold, boolean italic, boolean underline);
	public abstract void setfonttext(String font, String text);
	public abstract void setfontname(String paramString);
	public abstract void setforecolor(String paramString);
	/**
	 * The three colour channels are ints, but alpha is a float. setbordercolor and sethintcolor
	 * take only three ints, with no alpha.
	 */
	public abstract void setbackcolor(int backRed, int backGreen, int backBlue, float backAlpha);
	public abstract void setbordercolor(int foreRed, int foreGreen, int foreBlue);
	public abstract String gettext();
	public abstract void settext(String paramString);
	public abstract int gettype();
	public abstract void settype(int paramInt);
	public abstract boolean setwidth(int width);
	public abstract boolean setheight(int height);
	
	public abstract void sethint(String hintText);
	public abstract void sethintcolor(int hintRed, int hintGreen, int hintBlue);
	public abstract void setborder(int borderSize);
	public abstract boolean getenable();
	public abstract void setenable(boolean enabled);
	public abstract void setLineText(int nLine);
	public abstract boolean move(int x, int y);
	public abstract int gethorzalign();
	public abstract int getvertalign();
	public abstract void sethorzalign(int paramInt1);
	public abstract void setvertalign(int paramInt1);
	public abstract void setbackgroudimage(String paramString);
	
	// text change event method
	public abstract void addTextChangeListener();
	public abstract void removeTextChangeListener();

	// field schema
	public final static String ATTR_PATTERN_PREVIEW = "pattern_preview";
	public abstract void setmaxlength(int maxLength);
	public abstract int getmaxlength();

}
