/*
 * Holds shared constants for the transaction layer: header field and map key names, data type
 * codes, transaction status strings, header and delimiter lengths, packet position and grid-clear
 * flags. Names follow the TYPE_NAME rule in capitals, and the class keeps no state.
 */
package com.valsadex.mgen.transaction;

/**
 * 변수명 규칙 : 타입명 (대문자) + _ + 변수명 (대문자)
 */
public class XDataDefine {

	/** Tran Header Field or Map */
	public static final String X_TRAN_HEADER                        = "X_TRAN_HEADER";				
	public static final String X_USER_HEADER                        = "X_USER_HEADER";				
	public static final String X_VER_NO								= "X_VER_NO";
	public static final String X_TERM_IP							= "X_TERM_IP";
	public static final String X_TRAN_MAP_ID						= "X_TRAN_MAP_ID";
	public static final String X_TRAN_CODE							= "X_TRAN_CODE";
	public static final String X_SCREEN_NO                          = "X_SCREEN_NO";				
	public static final String X_TRAN_STAT                          = "X_TRAN_STAT";				
	public static final String X_ERR_CODE                           = "X_ERR_CODE";				
	public static final String X_ERR_MSG                            = "X_ERR_MSG";
	public static final String X_TRAN_KEY							= "X_TRAN_KEY";
	public static final byte X_DATA_TYPE_HEADER						= 0x01;
	public static final byte X_DATA_TYPE_XML						= 0x02;
	public static final byte X_DATA_TYPE_CSV						= 0x03;
	/**
	 * FIELD and GRID reuse the byte values of XML and CSV, so a type byte alone cannot tell them
	 * apart; the context that reads it must.
	 */
	public static final byte X_DATA_TYPE_FIELD						= 0x02;
	public static final byte X_DATA_TYPE_GRID						= 0x03;

	/** TRAN_STAT Information */
	public static final String X_TRAN_STAT_OK						= "OK";
	public static final String X_TRAN_STAT_WARN						= "WARN";
	public static final String X_TRAN_STAT_ERROR					= "ERROR";
	public static final String X_TRAN_STAT_INFO						= "INFO";

	/** Common Header Length Definition */
	public static final byte X_DATA_FMT_BIN							= 0x01;
	/**
	 * Fixed lengths used for the common header and the delimiter.
	 */
	public static final int X_COMMON_HEADER_LEN						= 8;
	public static final int X_DELIMITER_LEN							= 4;

	/** Packet Information */
	public static final byte X_PKT_POS_LAST							= 1;
	public static final byte X_PKT_POS_MIDDLE						= 2;

	/** GridData clear/append Information */
	public static final byte X_GRIDDATA_CLEAR_TRUE					= 1;
	public static final byte X_GRIDDATA_CLEAR_FALSE					= 2;
}
