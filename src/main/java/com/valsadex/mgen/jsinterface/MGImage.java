/*
 * Image control contract. The image is set from a String or a Bitmap, each setter returning a
 * boolean, and read back as a String or a Bitmap together with its width and height;
 * setimageviewmode takes an int mode.
 */
package com.valsadex.mgen.jsinterface;

import android.graphics.Bitmap;

public interface MGImage extends MGenControl {

	boolean setwidth(int nVal);

	boolean setheight(int nVal);

	boolean gethidden();

	void setanimatedvisible(boolean bAnimate, int ntime);

	void sethidden(boolean bflag);

	int gethorzalign();

	int getvertalign();

	boolean move(int x, int y);

	void setimageviewmode(int nMode);
	
	void setalpha(int nVal);
	
	String getimage();
	
	Bitmap getimagedata();
	
	int getimageheight();
	
	int getimagewidth();
	
	boolean setimage(String str);
	
	boolean setimagedata(Bitmap bitmap);

	void setbackcolor(String color);
	
	void adduserontouchevent(String strVal);
	void removeuserontouchevent();	
}
