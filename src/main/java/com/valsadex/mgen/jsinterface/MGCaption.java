/*
 * Text label contract. Text is set by settext or setfonttext and read by gettext. Appearance comes
 * from setbackcolor (either RGB plus a float, or a color string), font name, size, bold and a
 * background image; layout comes from setrect and the alignment setters. The touch and
 * size-changed handlers each take a String, and only touch has a removal call.
 */
package com.valsadex.mgen.jsinterface;

public interface MGCaption extends MGenControl {

	boolean setwidth(int nVal);

	boolean setheight(int nVal);

	boolean gethidden();

	void settext(String strVal);

	void setanimatedvisible(boolean bAnimate, int ntime);

	void setbackcolor(int r, int g, int b, float f);

	void sethidden(boolean bflag);

	int gethorzalign();

	int getvertalign();

	String gettext();

	boolean getenable();

	boolean setrect(int x, int y, int cx, int cy);

	void sethorzalign(int nAlign);

	void setvertalign(int nAlign);

	void setenable(boolean bflag);

	void setalpha(int nVal);

	void setfontbold(int nType);

	void setforecolor(String strColor);

	void setbackgroudimage(String strImage);

	void setfontname(String strName);
	
	void setbackcolor(String color);

	void setLineText(int Cnt);
	
	void setfontsize(int nSize);
	
	void setfontsize(String strName, int nSize, boolean bold, boolean italic,
			boolean underline);
	
	void setfonttext(String fontName, String text);
	
	void adduserontouchevent(String strVal);
	void adduseronsizechanged(String strVal);
	void removeuserontouchevent();
}
