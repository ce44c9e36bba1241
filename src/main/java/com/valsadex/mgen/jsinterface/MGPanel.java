/*
 * Declares the contract for a container panel. It adds a background image, sizing, visibility,
 * colour, enabling and a content size to MGenControl. Two attribute keys name the panel's width
 * and height, and two int codes select how a background image is fitted.
 */
package com.valsadex.mgen.jsinterface;

public interface MGPanel extends MGenControl {
	public final static String ATTR_PANEL_WIDTH = "panel_width";
    public final static String ATTR_PANEL_HEIGHT = "panel_height";
    /**
     * Fit codes 0 and 1 are declared here. No member of this interface takes them as a parameter.
     */
    public final static int BG_IMAGE_FIT_ORIGINAL = 0;
    public final static int BG_IMAGE_FIT_SCREEN = 1;

    public abstract void setbackgroundimage(String paramString);
    public abstract boolean setwidth(int width);
	public abstract boolean setheight(int height);
	public abstract int gethorzalign();
    public abstract int getvertalign();
    /**
     * Unlike the field and button contracts, sethorzalign and setvertalign here take no argument
     * and return int.
     */
    public abstract int sethorzalign();
    public abstract int setvertalign();
    
	public abstract void setvisible(boolean paramBoolean);
	public abstract void setanimatedvisible( boolean onoff, int duration);
	public abstract void sethidden(boolean paramBoolean);
	public abstract boolean gethidden();
	public abstract void setbackcolor( int r, int g, int b, float a );
	public abstract void setenable(boolean paramBoolean);
	

	/**
	 * The content size is given in floats, while setwidth and setheight take ints.
	 */
	public abstract void setpanelcontentsize(float width, float height);

}
