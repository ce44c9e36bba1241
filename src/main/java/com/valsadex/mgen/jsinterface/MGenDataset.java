/*
 * Keeps a table of string cells on top of NeoVirtualTable, with a row cursor and a description,
 * for script calls made through XDataSetAPI. The stream constructor drops blank lines, lines
 * starting with '#' and lines starting with a BOM. It keeps the text after #xdataset_comment= as
 * the description and joins the remaining lines with newlines for makeColumns, which turns each
 * ';' segment into a column and its values. selectedRow is the cursor that getpos and the move
 * methods share, and -1 means it is not placed yet. Index-based cell writes go through
 * setdatanoapply, which appends a row when the index equals the row count.
 */
package com.valsadex.mgen.jsinterface;

import android.content.ContentValues;
import android.content.Context;

import com.valsadex.framework.android.Utility;
import com.valsadex.framework.android.data.NeoVirtualTable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

public class MGenDataset extends NeoVirtualTable implements XDataSetAPI {
	public String dsName = "";
	public String dsDesc = "";
	Context context;
	/**
	 * Stays -1 until a move method or getpos places the cursor.
	 */
	int selectedRow = -1;
	public boolean isGlobal = false;
	List<BindControlInterface> bindObjList;
	/**
	 * getBindObjects returns this map as is, so callers see and change this same map.
	 */
	HashMap<String, List<BindControlInterface>> hmControls = new HashMap<String, List<BindControlInterface>>();
	

	public MGenDataset(Context context, InputStream is) {
		super();
		this.context = context;
		StringBuffer sb = new StringBuffer();
		try {
			InputStreamReader tmp = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(tmp);
			String str;
			String startChars = new String(new byte[] { -17, -69, -65 }); // UTF-8 BOM
			while ((str = reader.readLine()) != null) {
				// Skips lines that hold only tabs and spaces.
				if (str.replace("\t", "").trim().length() == 0)
					continue;
				if (str.startsWith(startChars) || str.startsWith("#")) {
					// The text after the marker, with every double quote removed, becomes the
					// description, and a later marker line overwrites an earlier one.
					if (str.indexOf("#xdataset_comment=") >= 0) {
						dsDesc = str.substring(str
								.indexOf("#xdataset_comment=")
								+ "#xdataset_comment=".length()).replaceAll(
								"\"", "");
					}
					continue;
				}
				// value2Array later splits row values on the newline put between kept lines.
				if (sb.length() > 0)
					str = "\n" + str;
				sb.append(str);
			}
			this.makeColumns(sb.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MGenDataset(Context context, String id, String desc, boolean isGlobal) {
		super();
		this.context = context;
		this.dsName = id;
		this.dsDesc = desc;
		this.isGlobal = isGlobal;
	}

	/**
	 * datainfo string Column을 생성한다.
	 * 
	 * @param datainfo
	 *            datainfo의 column구분자 : ";"
	 */

	public void makeColumns(String datainfo) {
		// The text is split on ';' before quotes are seen, so a quoted ';' still ends a segment.
		String[] dataset = datainfo.toString().split(";");
		if (dataset.length > 0) {
			for (int i = 0; i < dataset.length; i++) {
				try {
					StringBuffer t1 = new StringBuffer();
					StringBuffer t2 = new StringBuffer();
					StringBuffer t3 = new StringBuffer();
					StringBuffer t4 = new StringBuffer();

					StringBuffer[] at = { t1, t2, t3, t4 };
					int sbSeq = 0;
					StringBuffer t = at[sbSeq];
					boolean bstart = false;

					String s = dataset[i];
					// An unquoted ':' moves on to the next of four fields: name, description,
					// length and values. A quoted ':' is kept, and '"' only toggles quoting and is
					// dropped. A fourth unquoted ':' indexes past the array, and the catch below
					// skips that segment.
					for (int c = 0; c < s.length(); c++) {
						if (s.charAt(c) == ':') {
							if (!bstart) {
								sbSeq++;
								t = at[sbSeq];
							} else
								t.append(s.charAt(c));
						}

						else if (s.charAt(c) == '"') {
							if (bstart)
								bstart = false;
							else
								bstart = true;
						} else
							t.append(s.charAt(c));
					}
					// t1 t2 t3은 헤더 정보. t4는 로우 정보.
					String name = t1.toString();
					String description = t2.toString();
					String length = t3.toString();
					// For example, segment ID:Code:10:"a\nb" gives name ID, description Code,
					// length 10 and the values a and b, which go to rows 0 and 1 of that column,
					// adding rows as needed.
					String[] values = this.value2Array(t4.toString());

					// Columns are matched by position, not by name. When fewer than i+1 exist, a
					// column is added at the end and takes these values.
					int col = i;
					if (this.getcolumncount() < (i + 1)) {
						col = this.getcolumncount();
						this.addcolumn(name, description, length);
					}
					// A null here means the values field was blank, so no rows are touched.
					if (values != null) {
						for (int k = 0; k < values.length; k++) {
							if (super.getRecordCount() < k + 1)
								super.addRecord();
							super.setValue(k, col, values[k]);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public HashMap<String, List<BindControlInterface>> getBindObjects() {
		return hmControls;
	}

	/**
	 * Removes double quotes and splits on newlines, and returns null when only whitespace remains.
	 */
	private String[] value2Array(String value) {
		String src = value.replaceAll("\"", "");
		if (src.trim().length() == 0)
			return null;
		return src.split("\n");
	}

	public void setdata(int rownum, String colnumName, String value)
			throws Exception {
		// Passes -1 as the control ID, which the index-based overload it reaches ignores.
		setdata(-1, rownum, colnumName, value);
	}

	public void setdata(int controlId, int rownum, String colnumName,
			String value) throws Exception {
		int colIdx = columns.getColumnIndex(colnumName);
		setdata(controlId, rownum, colIdx, value);
	}

	public String getdatabyname(long nRow, String strColName) throws Exception {
		return super.getValue((int) nRow, getcolumn(strColName));
	}

	public int addcolumn(String strColumnID, String strDesc, String nLength)
			throws Exception {
		// Stores the description and length as strings under these keys, where getcolumndesc and
		// getcolumnlength read them back.
		ContentValues cv = new ContentValues();
		cv.put("description", strDesc);
		cv.put("length", nLength);
		super.addColumn(strColumnID, cv);
		return columns.getColumnIndex(strColumnID);
	}

	public int getcolumn(String strColumnID) throws Exception {
		return columns.getColumnIndex(strColumnID);

	}

	public int getcolumncount() {
		return columns.getColumnCount();
	}

	public String getcolumndesc(int nColumn) {
		String rtn = "";
		try {
			// Any failure, such as an index out of range, is printed and "" is returned.
			rtn = columns.hmColumns.get(columns.listColName.get(nColumn))
					.getAsString("description");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	public String getcolumnid(int nColumn) {
		String rtn = "";
		try {
			rtn = columns.listColName.get(nColumn);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	public long getcolumnlength(int nColumn) throws Exception {
		// Throws NumberFormatException when the stored length is not a whole number, for example
		// an empty string.
		return Long.parseLong(columns.hmColumns.get(
				columns.listColName.get(nColumn)).getAsString("length"));

	}

	@Override
	public String getdata(long nRecord, int nColumn) throws Exception {
		// A null cell reads as "".
		return Utility.nvl(super.getValue((int) nRecord, nColumn), "");
	}

	@Override
	public String getdescription() {
		return dsDesc;
	}

	@Override
	public String getid() {
		return dsName;
	}

	@Override
	public int getobjectkind() {
		return 3;
	}

	@Override
	public int getpos() {
		// Reading the position on a non-empty dataset places an unset cursor on row 0, while on an
		// empty dataset it stays -1.
		if (this.getrowcount() > 0 && this.selectedRow == -1) {
			this.selectedRow = 0;
		}
		return selectedRow;
	}

	@Override
	public long getrowcount() {
		return super.getRecordCount();
	}

	@Override
	public boolean insertrow(long nRow) throws Exception {
		try {

			// Adds rows until the count reaches nRow, then inserts at nRow. For example, with 2
			// rows, insertrow(5) adds rows 2 to 4 and then inserts at 5. Any failure returns
			// false.
			while (nRow > this.getrowcount()) {
				super.addRecord();
			}
			super.insertRecord((int) nRow);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean isglobalxdataset() { // Global supportable
		return isGlobal;
	}

	@Override
	public boolean moveat(int nRow) throws Exception {
		if (nRow >= 0 && nRow <= super.getRecordCount() - 1) {
			selectedRow = nRow;
			return true;
		}
		return false;
	}

	@Override
	public void movefirst() throws Exception {
		// No bounds check, so on an empty dataset the cursor still becomes 0.
		selectedRow = 0;

	}

	@Override
	public void movelast() throws Exception {
		// No bounds check, so on an empty dataset the cursor becomes -1.
		selectedRow = super.getRecordCount() - 1;

	}

	@Override
	public boolean movenext() throws Exception {
		// Returns false once the cursor is at or past the last row. From -1 with rows present, the
		// cursor moves to 0. From -1 on an empty dataset, it returns false.
		if (selectedRow >= super.getRecordCount() - 1)
			return false;

		selectedRow++;
		return true;
	}

	@Override
	public boolean moveprev() throws Exception {
		// Returns false at row 0 and when the cursor is unset.
		if (selectedRow <= 0)
			return false;
		selectedRow--;
		return true;
	}

	@Override
	public void removeallrows() throws Exception {
		super.deleteAllRecords();

	}

	@Override
	public boolean removecolumn(int nColumn) throws Exception {
		boolean result = false;
		// An index outside 0 to count-1 returns false without touching the table.
		if (nColumn >= 0 && nColumn <= columns.getColumnCount() - 1) {
			try {
				super.deleteColumn(nColumn);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public boolean removerow(long nRow) throws Exception {
		boolean result = false;
		// A row outside 0 to count-1 returns false without touching the table.
		if (nRow >= 0 && nRow <= super.getRecordCount() - 1) {
			try {
				super.deleteRecord((int) nRow);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public boolean setdata(int nRow, int nColumn, String strData)
			throws Exception {
		boolean result = false;
		try { 
			// Turns an exception from setdatanoapply into false instead of throwing it.
			return setdatanoapply(nRow, nColumn, strData);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public boolean setdatanoapply(int nRow, int nColumn, String strData) throws Exception {
		boolean result = false;
		try {
			
			// Writing to the row just past the end appends that row first. For example, with 3
			// rows, a write to row 3 adds a row and sets it, while row 5 reaches the exception
			// below, which is printed, and false is returned.
			if ((nRow - this.getRecordCount() == 0)) {
				this.insertrow(nRow);
			}
			if (this.getrowcount() == nRow) {
				this.insertrow(nRow);
			}
			if (nRow > this.getRecordCount() - 1)
			{
				throw new Exception("please insertrow("+nRow+")");
			}
			 super.setValue(nRow, nColumn, strData);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean setdata(int senderControlId, int nRow, int nColumn,
			String strData) throws Exception {
		// The control ID is ignored, and true is returned even when setdatanoapply returned false.
		setdatanoapply(nRow, nColumn, strData);
		 
		return true;
	}

	@Override
	public boolean setdatabyname(int nRow, String strColName, String strData)
			throws Exception {
		boolean result = false;
		try {
			// Looks the column up by name, then writes through the index-based setdata and returns
			// its result.
			result=this.setdata(nRow, this.getcolumn(strColName), strData);

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean setlistviewdata(int nSection, int nRow, int nColumn,
			String strData) throws Exception {
		return true;
	}

	@Override
	public void printdatasetinfo() {
		super.getInfo();
	}

	@Override
	public boolean setrecordmode(int nRow, int nrecordmode) {
		try {
			Record record = this.dataList.get(nRow);
			// 1: insert, 2: update, 3: delete, 4: normal, otherwise new
			switch (nrecordmode) {
			case 1:
				record.recordStatus = 'I';
				break;
			case 2:
				record.recordStatus = 'U';
				break;
			case 3:
				record.recordStatus = 'D';
				break;
			case 4:
				record.recordStatus = ' ';
				break;
			default:
				record.recordStatus = 'N';
				break;
			}
		} catch (Exception e) {
			// rows out of range are ignored
		}
		// Returns true whatever the row index, so a caller can't tell a skipped row from one that
		// was set.
		return true;
	}

	@Override
	public void setrecordmodeall(int nrecordmode) {
		// Gives every row the same mode through setrecordmode.
		for (int i = 0; i < this.getrowcount(); i++) {
			setrecordmode(i, nrecordmode);
		}
	}

	@Override
	public String getrowoperation(int row) {
		// A row at or past the count gives "", otherwise the row's status character, such as 'I'
		// or 'N', comes back as a one-letter string.
		if (this.getRecordCount() <= row) {
			return "";
		}
		Record record = this.dataList.get(row);
		return String.valueOf(record.recordStatus);
	}

}
