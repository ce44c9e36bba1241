/*
 * Combo box contract. Entries are text and code pairs, added with addstring or inserted at an
 * index with insertstring, and read back by index. The selection can be read or set either by code
 * or by index, and getselectedcomment returns a String. The later block declares the name, kind,
 * description, parent-panel checks and the geometry getters and setters.
 */
package com.valsadex.mgen.jsinterface;

public interface MGComboBox extends MGenControl {

	/**
	 * String keys naming combo attributes; each constant's value is its own name in lower case.
	 */
	public static final String COMBODATA = "combodata";
	public static final String COMBOCODE = "combocode";
	public static final String COMBOROW = "comborow";
	public static final String TRUE_VALUE = "true_value";
	public static final String FALSE_VALUE = "false_value";
	public static final String DEFAULT_CHECK = "default_check";
	
	boolean setwidth(int nVal);

	boolean setheight(int nVal);

	boolean gethidden();

	void setenable(boolean bflag);

	void setalpha(int nVal);

	void setfontbold(int nType);

	void setforecolor(String strColor);

	void setbackcolor(int r, int g, int b, float f);

	void setanimatedvisible(boolean bAnimate, int ntime);

	void sethidden(boolean bflag);

	int gethorzalign();

	int getvertalign();

	String getselectedcode();

	String getselectedcomment();
	
	int getselectedindex();

	void setselectedcode(String strCode);

	void setselectedindex(int nIndex);
	
	boolean getenable();

	String gettext();

	int getcount();

	/**
	 * Returns an int, while insertstring takes the same text and code pair at a given index and
	 * returns nothing; getitemtext and getitemdata read entries back by index.
	 */
	int addstring(String str, String code);

	String getitemtext(int nIndex);

	String getitemdata(int nIndex);

	void deletestring(int nIndex);

	void insertstring(int nIndex, String str, String code);
    
    void setfontsize(String strName, int nSize, boolean bold, boolean italic, boolean underline);
    
    int getcontrolkind();

    // 아래는 javascript jsinterface 작성시 필요한 내용 
    String getname(); 
    int getobjectkind();     
    String getdescription();
        
    boolean ispanelchild();
    boolean istabpanelchild();
    
    int getleft();
    int gettop();
    int getright();
    int getbottom();
    
    int getwidth();
    int getheight();    
    
    int[] getrect(); 
    boolean setrect(int x, int y, int cx, int cy);
    boolean move(int x, int y);
    boolean setsize(int x, int y);
    
    boolean setx(int x);
    boolean sety(int y);
    
    boolean setrectex(int x, int y, int cx, int cy);  
    
    void removeall();  
    
    void setbackgroundimage(String strImage);   
    
}
