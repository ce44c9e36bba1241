/*
 * Declares the contract for a radio button with a caption, a checked state, font, colours and
 * select and unselect values. Beside these, it defines attribute keys and a set of constant
 * default values.
 */
package com.valsadex.mgen.jsinterface;

public abstract interface MGRadioButton extends MGenControl{
	
	public abstract void setcaption(String caption);
	public abstract String getcaption();
	public abstract void setcheck(boolean chkState);
	public abstract boolean getcheck();
	public abstract void setenable(boolean enable);
	/**
	 * The order here is bold, underline, then italic, which differs from the bold, italic,
	 * underline order used by setfontsize in other controls.
	 */
	public abstract void setfont(String font, String size, boolean bold, boolean underline,
			boolean italic);
	public abstract void setforecolor(String color);
	public abstract void settext(String text);
	public abstract String gettext();
	/**
	 * Only three int channels are taken here, with no alpha, unlike MGRadioButton_Interface.
	 */
	public abstract void setbackcolor(int r, int g, int b);
	
	public abstract String getselectvalue();
	public abstract String getunselectvalue();
	
	/**
	 * Attribute keys naming the values a radio button reports when selected or unselected.
	 */
	public final static String ATTR_SELECT_VALUE    = "select_value";
	public final static String ATTR_UNSELECT_VALUE  = "unselect_value";
	/**
	 * These lowercase-named constants are static fields of the interface, not instance properties.
	 */
	public final static String text = "RADIOBUTTON OBJECT";
    /**
     * The font default holds five comma-separated fields, the same count as setfont's parameters.
     */
    public final static String font = "굴림체,9,0,0,0";
    public final static String fore_color = "#000000";
    public final static String back_color = "#FFFFFF";
    public final static String select_group = "0";
    /**
     * The select default is "1" and the unselect default is "0".
     */
    public final static String select_value = "1";
    public final static String unselect_value = "0";
    public final static String link_data = "";
    public final static boolean hidden = false;
}
