/*
 * Declares no members of its own and only inherits BindControlInterface's binding methods.
 */
package com.valsadex.mgen.jsinterface;

public interface BindGridDataInterface extends BindControlInterface {
	
}
