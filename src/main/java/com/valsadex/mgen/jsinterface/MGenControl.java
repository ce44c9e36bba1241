/*
 * Declares the common contract for visible controls on top of MGenBaseControl. It covers position
 * and size getters, several ways to move or resize, panel and tab-panel parent checks and a
 * rectangle getter. It also defines the control-kind codes that getcontrolkind returns, plus
 * shared attribute and event key strings. The control-kind codes and MGenBaseControl's object-kind
 * codes overlap numerically. For example, 1 is both MGN_OBJKIND_CONTROL and MGN_CTRLKIND_FIELD, so
 * a value must be read with the getter that produced it.
 */
package com.valsadex.mgen.jsinterface;

public interface MGenControl extends MGenBaseControl {
    /**
     * Right and bottom getters are declared next to left, top, width and height, so the edge
     * values and the size can both be read.
     */
    public abstract int getbottom();
	public abstract String getdescription();
	public abstract int getcontrolkind();
	public abstract int getwidth();
	public abstract int getheight();
	public abstract int getleft();
	public abstract int gettop();
	public abstract int getright();
	public abstract boolean move(int newX, int newY);
	/**
	 * setrect takes all four edges, setsize only the width and height, and setx and sety one
	 * coordinate each. Each returns a boolean.
	 */
	public abstract boolean setrect(int left, int top, int right, int bottom);
	public abstract boolean setsize(int nWidth, int nHeight);
	public abstract boolean setx(int nX);
	public abstract boolean sety(int nY);

	public abstract boolean ispanelchild();
	public abstract boolean istabpanelchild();
	/**
	 * Declared beside setrect with the same four edge parameters.
	 */
	public abstract boolean setrectex(int nLeft, int nTop, int nRight, int nBottom);
	/**
	 * Returns the rectangle as an int array, not as an object.
	 */
	public abstract int[] getrect();

	//
	// Control Type Code
	//
	public final static int MGN_CTRLKIND_NONE = 0;
	/**
	 * Control-kind codes run from 0 (none) to 33 in steps of one. For example, getcontrolkind
	 * returning 4 matches MGN_CTRLKIND_PUSHBUTTON.
	 */
	public final static int MGN_CTRLKIND_FIELD = 1;
	public final static int MGN_CTRLKIND_MULTILINE = 2;	
	public final static int MGN_CTRLKIND_HYPERTEXT = 3;
	public final static int MGN_CTRLKIND_PUSHBUTTON = 4;
	public final static int MGN_CTRLKIND_CHECKBOX = 5;
	public final static int MGN_CTRLKIND_RADIOBUTTON = 6;
	public final static int MGN_CTRLKIND_TAB = 7;
	public final static  int MGN_CTRLKIND_PANEL = 8;
	public final static int MGN_CTRLKIND_COMBOBOX = 9;
	public final static int MGN_CTRLKIND_GRID = 10;
	public final static int MGN_CTRLKIND_TREEGRID = 11;
	public final static int MGN_CTRLKIND_TABLE = 12;
	public final static int MGN_CTRLKIND_TREE = 13;
	public final static int MGN_CTRLKIND_STATUSBAR = 14;
	public final static int MGN_CTRLKIND_WEBBROWSER = 15;
	public final static int MGN_CTRLKIND_WEBFILEMANAGER = 16; 
	public final static int MGN_CTRLKIND_ACTIVEX = 17;
	public final static int MGN_CTRLKIND_IMAGE = 18;	
	
	/**
	 * The numbering continues without gaps: timer is 19, and multi-image is 33, the highest code.
	 */
	public final static int MGN_CTRLKIND_TIMER = 19;
	public final static int MGN_CTRLKIND_CHARTLNB = 20;
	public final static int MGN_CTRLKIND_CHARTPIE = 21;
	public final static int MGN_CTRLKIND_PAGINGBAR = 22;
	public final static int MGN_CTRLKIND_MULTILINEGRID = 23;
	public final static int MGN_CTRLKIND_CALENDARVIEW = 24;	
	public final static int MGN_CTRLKIND_DATEPICKER = 25;
	public final static int MGN_CTRLKIND_LIST = 26;
	public final static int MGN_CTRLKIND_MAP = 27;
	
	public final static int MGN_CTRLKIND_TIMEPICKER = 28;
	public final static int MGN_CTRLKIND_SWITCH = 29;
	public final static int MGN_CTRLKIND_JSVIZ = 30;
	public final static int MGN_CTRLKIND_MULTILIST = 31;
	public final static int MGN_CTRLKIND_PAGEVIEWER = 32;
	public final static int MGN_CTRLKIND_MULTIIMAGE = 33;
	
	/**
	 * Attribute key for a control's text. The keys below name font, alignment, colour, border and
	 * image attributes.
	 */
	public final static String ATTR_TEXT               = "text";
    //Attribute
    public final static String ATTR_FONT                = "font";
    public final static String ATTR_VERT_ALIGN          = "vert_align";
    public final static String ATTR_HORZ_ALIGN          = "horz_align";
    public final static String ATTR_BACK_COLOR          = "back_color";
    public final static String ATTR_FORE_COLOR          = "fore_color";
    public final static String ATTR_BORDER_COLOR        = "border_color";
    public final static String ATTR_BORDER              = "border";
    public final static String ATTR_IMAGE_NORMAL        = "image_normal";
    public final static String ATTR_IMAGE_DOWN          = "image_down";

    //Event
    public final static String ON_LOAD               = "on_load";
    /**
     * Event key strings. Each starts with "on_".
     */
    public final static String ON_CREATE             = "on_create";
	public final static String ON_CLICK              = "on_click";
    public final static String ON_ITEMCLICK          = "on_itemclick";
    public final static String ON_SELECTED           = "on_selected";
    public final static String ON_ITEMCHANGE         = "on_itemchange";
    public final static String ON_CHANGE             = "on_change";
    public final static String ON_ACTIVATE             = "on_activate";
    public final static String ON_TOUCHDOWN             = "on_touchdown";
    public final static String ON_TOUCHUP             = "on_touchup";

    /**
     * Image attribute keys. back_imagesize is a separate key from back_image.
     */
    public final static String ATTR_IMAGE               = "image";
    public final static String ATTR_BACK_IMAGE          = "back_image";
    public final static String ATTR_BACK_IMAGESIZE   = "back_imagesize";
    
    //event
    public final static String ON_TAKE_CAMERA              = "on_take_camera";

    /**
     * Attribute keys for data linking, default values, input type, combo box data, check state,
     * enabling and hidden state.
     */
    public final static String ATTR_LINK_DATA          = "link_data";
    public final static String ATTR_DEFAULT_VALUE      = "default_value";
    public final static String ATTR_DEFAULT_VALUE_TYPE = "default_value_type";
    public final static String ATTR_INPUT_TYPE         = "input_type";
    public final static String ATTR_COMBO_DATA         = "combobox_data";
    public final static String ATTR_DEFAULT_CHECK      = "default_check";
    public final static String ATTR_ENABLE             = "enable";
    public final static String ATTR_FALSE_VALUE        = "false_value";
    public final static String ATTR_TRUE_VALUE         = "true_value";
    public final static String ATTR_HIDDEN         = "hidden";

    /**
     * Attribute key "picklist_linkdata".
     */
    public final static String ATTR_PICKLIST_LINKDATA = "picklist_linkdata";
}
