/*
 * Holds string constants that name dataset entries: user data and its length, security and zip
 * types, character set and error-code fields.
 */
package com.valsadex.mgen.mgdataset;

public class MGDataDefine {

	public static final String	M_USER_DATA_LEN	= "USER_DATA_LEN";
	public static final String	M_USER_DATA		= "USER_DATA";
	public static final String	M_SECURITY_TYPE		= "SECURITY_TYPE";
	public static final String	M_ZIP_TYPE		= "ZIP_TYPE";
	public static final String	M_CHARACTER_SET		= "CharacterSet";

	public static final String	M_ERR_CODE			= "ERR_CODE";
	public static final String	M_ERR_CODE_LEN		= "ERR_CODE_LEN";
	public static final String	M_ERR_CODE_MESS		= "ERR_CODE_MESS";

}
