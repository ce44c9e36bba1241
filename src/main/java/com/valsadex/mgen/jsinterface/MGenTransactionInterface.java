/*
 * Declares transaction calls: getting and setting a user header, adding a global telegram, and row
 * and cell access on a dataset chosen by its ID, with each call carrying a sender control ID.
 * Cells are addressed by row plus either a column index or a column name.
 */
package com.valsadex.mgen.jsinterface;

public interface MGenTransactionInterface {
	 //trsc 명령어
	boolean addglobaltelegram(int senderControlId,String telegramName); 
	String getuserheader();
	void setuserheader(String header);
	long getrowcount(int senderControlId,String dataSetID);
	boolean insertrow(int senderControlId, String dataSetID, long rownum);
	boolean setdata(int senderControlId,String dataSetID, long row, int column, String data);
	String getdata(int senderControlId,String dataSetID, long row, int column);
	boolean setdatabyname(int senderControlId,String dataSetID, long row, String columnName, String data);
	String getdatabyname(int senderControlId,String dataSetID, long row, String columnName);
	boolean removeallrows(int senderControlId,String dataSetID);
	boolean removerow(int senderControlId,String dataSetID, long rownum);
	void printtraninfo();

}
