/*
 * Holds a control's identity: a numeric id, a name, a description, a type and a tag.
 */
package com.valsadex.mgen.control.member;

public class ID {
	public int control_id = 0;
	public String description = null;
	public String name = null;
	public String type = "";
	public String tag = "";
	
	public void setControlId(String controlId){
		// Non-numeric input throws NumberFormatException and leaves control_id unchanged.
		this.control_id = Integer.parseInt(controlId); 
	}
}
