/*
 * Declares the members shared by every control, including timers. These are object-kind codes,
 * common attribute keys, an interface accessor and getters for kind, id and name.
 */
package com.valsadex.mgen.jsinterface;

public interface MGenBaseControl {
	/**
	 * Codes 0 to 3 are the values getobjectkind returns. They form a separate numbering from
	 * MGenControl's control-kind codes.
	 */
	public final static int MGN_OBJKIND_NONE = 0;
	public final static int MGN_OBJKIND_CONTROL = 1;
    public final static int MGN_OBJKIND_SHAPE = 2;
    public final static int MGN_OBJKIND_XDATASET = 3;

    //Attribute
    public final static String ATTR_CONTROL_ID   = "control_id";
    /**
     * Attribute keys for a control's identity, description, position and size.
     */
    public final static String ATTR_NAME         = "name";
    public final static String ATTR_DESCRIPTION  = "description";
    public final static String ATTR_X            = "x";
    public final static String ATTR_Y            = "y";
    public final static String ATTR_WIDTH        = "width";
    public final static String ATTR_HEIGHT       = "height";
    
	/**
	 * Returns Object, so callers must cast the result.
	 */
	public abstract Object getInterface();
	
	// property
	public abstract int getobjectkind();
	
	public abstract int getcontrolid();
	public abstract String getname();
}
