/*
 * Checkbox contract. Checked state goes through setcheck and getcheck, and the caption and the
 * text value each have their own setter and getter. setfont takes a font name and a size string
 * plus bold, italic and underline flags.
 */
package com.valsadex.mgen.jsinterface;

public interface MGCheckbox extends MGenControl {

	boolean setwidth(int nVal);

	boolean setheight(int nVal);

	void setfont(String fontName, String size, boolean bold, boolean italic,
			boolean underline);

	void setanimatedvisible(boolean bAnimate, int ntime);

	void sethidden(boolean bflag);

	boolean gethidden();

	int gethorzalign();

	int getvertalign();

	String getcaption();

	String gettext();

	boolean getcheck();

	boolean getenable();

	void setcheck(boolean bflag);

	void setforecolor(String strColor);

	void setbackcolor(int r, int g, int b);

	boolean setbackgroudimage();

	void setvisible(boolean bFlag);

	boolean move(int x, int y);

	void settext(String strVal);

	void setcaption(String strVal);
}
