/*
 * Map control contract. The view is positioned with setcenter, setzoomlevel, or both at once
 * through setcenterwithzoomlevel, and setmaptype and getmaptype exchange an int type. drawline
 * takes its coordinates and color as Strings, unlike the double-valued center and annotation
 * calls.
 */
package com.valsadex.mgen.jsinterface;

public interface MGMap extends MGenControl {
	
	boolean setwidth(int nVal);

	boolean setsize(int cx, int cy);
	boolean setheight(int nVal);

	void setanimatedvisible(boolean bAnimate, int ntime);

	void sethidden(boolean bflag);

	boolean gethidden();
	
	int gethorzalign();

	int getvertalign();

	int getmaptype();
	
	boolean getenable();
	
	boolean move(int x, int y);
	
	boolean setrect(int x, int y, int cx, int cy);
	
	void setenable(boolean bflag);
	
	void setalpha(int nVal);
	
	void setzoomlevel(int nScale);

	void setcenter(double x, double y);
	
	void setcenterwithzoomlevel(double x, double y, int nscale);
	
	void setmaptype(int nType);
	
	void addannotation(double x, double y, String title, String subtitle, String imagefile);
	
	void addannotationcenter(double x, double y, String title, String subtitle, String imagefile);
	
	/**
	 * The key variants tag an annotation with a String key, which removeannotation and
	 * removeannotationall also take.
	 */
	void addannotationkey(double x, double y, String key, String title, String subtitle, String imagefile);
	
	void addannotationcenterkey(double x, double y, String key, String title, String subtitle, String imagefile);
	
	void removeannotation(String key);
	
	void removeannotationall(String key);

	void drawline(String x1, String y1, String x2, String y2, String color);

}
