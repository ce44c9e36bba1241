package com.valsadex.mgen.jsinterface;

/**
 * Dataset contract callable from scripts. In MGenDataset, row and column indexes start at 0.
 */
public interface XDataSetAPI  {
	public abstract String getid() throws Exception;   // 특정 DataSet의 ID를 반환한다. ex) GlobalXDataset1[4].getid();
	public abstract long getrowcount() throws Exception;   // 특정 DataSet의 Row 개수를 반환한다. ex) GlobalXDataset1.getrowcount();
	public abstract String getdescription() throws Exception; // 특정 DataSet의 Description을 반환한다. ex) GlobalXDataset1.getdescription();
	public abstract void movefirst() throws Exception; // ex) GlobalXDataset1.movefirst();
	public abstract void movelast() throws Exception; // ex) GlobalXDataset1.movelast();
	public abstract boolean moveat(int rowIndex) throws Exception; // 특정 Row로 Rowpointer를 이동한다. ex) GlobalXDataset.moveat(rowindex);
	public abstract boolean movenext() throws Exception; // ex) GlobalXDataset1.movenext();
	public abstract boolean moveprev() throws Exception; // ex) GlobalXDataset1.moveprev();
	/**
	 * MGenDataset returns -1 while the dataset has no rows.
	 */
	public abstract int	getpos() throws Exception; // 현재 이동된  DataSet의 Record Pointer를 반환한다. ex) iPos = GlobalXDataset.getpos();
	public abstract boolean	removerow(long rowIndex) throws Exception; 			//특정 DataSet의 특정 Row를 삭제한다. ex) GlobalXDataset.removerow(iSelrow);	
	public abstract boolean	insertrow(long rowIndex) throws Exception;				//특정 DataSet의 특정 Row를 추가한다. ex) GlobalXDataset.insertRow(iSelrow);
	public abstract boolean	setdata(int rowIndex, int colIndex, String data) throws Exception; // DataSet의 특정Row특정Column에 특정 데이터를 세팅한다. ex) GlobalXDataset.setdata(iSelrow, iSelCol, text);
	public abstract boolean	setdatabyname(int rowIndex, String colName, String data) throws Exception; //DataSet의 특정Row특정Column에 특정 데이터를 입력한다. ex) GlobalXDataset.setdatabyname(iSelrow, sDate, sDate);
	/**
	 * In MGenDataset this performs the same write as setdata. Writing to the row index equal to
	 * the row count appends the row first.
	 */
	public abstract boolean setdatanoapply(int rowIndex, int colIndex, String data) throws Exception;
	/**
	 * MGenDataset accepts this call, ignores it and returns true.
	 */
	public abstract boolean	setlistviewdata(int sectIndex, int rowIndex, int colIndex, String data) throws Exception;
	public abstract void removeallrows() throws Exception;	// 특정DataSet의 모든 데이터를 삭제한다. ex) GlobalXDataset1.removeallrows();
	public abstract String getdata(long rowIndex, int colIndex) throws Exception; // 특정DataSet의 데이터를 반환한다. ex) sMongo = GlobalXDataset1.getdata(iSelRow, iSelCol);	
	public abstract String getdatabyname(long rowIndex, String colName) throws Exception; 	// 특정DataSet의 데이터를 반환한다. ex) var sOpenjango = GlobalXDataset1.getdatabyname(iSelRow,"BIZ_YN");
	public abstract int getcolumn(String colName) throws Exception;		// 컬럼명으로  Column index int 를 반환한다. ex) cIndex = GlobalXDataset1.getcolumn(sPhoneNumber);
	public abstract String	getcolumnid(int colIndex) throws Exception; 			// Column Name을 반환한다. ex) sColName = GlobalXDataset1.getcolumnid(iSelCol);
	public abstract String	getcolumndesc(int colIndex) throws Exception;	// Column Description을 반환한다. ex) sColDesc = GlobalXDataset.getcolumndesc(1);
	public abstract long getcolumnlength(int colIndex)  throws Exception; //Column의 길이를 반환한다. ex)UserName.maxlength = this.GlobalXDataset.getcolumnlength(iSelCol);
	public abstract int getcolumncount() throws Exception;  //Column의 개수를 반환한다. ex) iColcount = GlobalXDataset.getcolumncount()
	public abstract boolean	isglobalxdataset() throws Exception;	// Dataset이 Global 인지 알아내서 반환한다. ex) if(GlobalXDataset.isglobalxdataset() == true)
	public abstract int getobjectkind() throws Exception; 	//객체의 종류를 반환한다. ex) iObjectKind = GlobalXDataset.getobjectkind();
	/**
	 * nLength is text, but getcolumnlength parses it as a long, so it must hold digits.
	 */
	public abstract int	addcolumn(String colName, String colDesc, String nLength) throws Exception; //DataSet 객체에 새로운 Column을 추가한다. ex) GlobalXDataset.addcolumn("A", "desc", "10");
	public abstract boolean	removecolumn(int colIndex) throws Exception; //DataSet 객체의 Column을 삭제한다. ex) GlobalXDataset.removecolumn(0);
	public abstract void printdatasetinfo(); // DataSet의 정보를 출력한다. ex) GlobalXDataset1.printdatasetinfo();
	
	
	/**
	 * The second argument is the record mode: 1 insert, 2 update, 3 delete, 4 normal, and any
	 * other value means new.
	 */
	public abstract boolean setrecordmode(int rowpos, int downtime);	// NRMobject
	public abstract void setrecordmodeall(int downtime);	// NRMobject
	/**
	 * Returns the one-character status of the row, or "" past the end.
	 */
	public abstract String getrowoperation(int rowpos); // NRMobject
}
