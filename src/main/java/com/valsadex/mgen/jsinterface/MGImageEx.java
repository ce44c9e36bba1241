package com.valsadex.mgen.jsinterface;

/**
 * Only empty-string defaults, which every implementor shares.
 */
public interface MGImageEx extends MGenControl{
	public static final String link_data = "";
	
	//img image source attr
	public static final String image = "";
}
