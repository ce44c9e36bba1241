/*
 * A transaction definition built from XML: name, server address, service id and type, plus one Cin
 * and one Cout child, each mapping telegram names to Ctelegram tables. The
 * MGenTransactionInterface methods choose a telegram by typegubn (0 for in, 1 for out) and name
 * through getTelegram, then read, write, insert or delete rows in its dataset. Most of them report
 * bad input with false, -1 or null and a log line rather than an exception. Both the in and out
 * children must be added before any telegram lookup, since the lookups dereference them.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.util.Log;

import com.valsadex.framework.android.control.NeoParentObject;
import com.valsadex.framework.android.control.NeoSubObject;
import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.jsinterface.MGenApplicationInterface;
import com.valsadex.mgen.jsinterface.MGenTransactionInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

public class Ctran implements NeoParentObject, NeoSubObject, MGenTransactionInterface {
	//variable
	MGenBaseActivity activity;
	ID id;
	public String type;
	
	String serverAddr;
	String serviceId;
	String viewerId;
	
	Cin in;
	Cout out;
	
	/**
	 * Stored and returned as is; no shown code reads it besides getuserheader.
	 */
	private String mUserHeader = "";
		
	//constructor
	public Ctran(Context context) {
		activity = (MGenBaseActivity)context;
	
		id = new ID();
	}
	
	public void addProp_name(String name) {
		id.name = name;
	}
	public void addProp_serveraddr(String serverAddr) {
		this.serverAddr = serverAddr;
	}
	public void addProp_serviceid(String serviceId) {
		this.serviceId = serviceId;
	}
	public void addProp_comment(String comment) {
		id.description = comment;
	}
	public void addProp_type(String type) {
		this.type = type;
	}	
	public void addProp_viewer(String viewerId) {
	}		

	public void parseChildNode(Node node) {
		if (node != null)
			activity.createControl(this, node);
	}
	
	@Override
	public void addSubObject(Object object) {
		if (object instanceof Cin)
			in = (Cin)object;
		else if (object instanceof Cout)
			out = (Cout)object;
	}	
	
	
	/**
	 * typegubn 0 searches the in map and 1 the out map; any other value logs an error and yields
	 * null. A miss is logged as "OUT" only for typegubn 1, so an invalid type is labeled "IN".
	 */
	public Ctelegram getTelegram(int typegubn, String telegramName) {
		Ctelegram telegram = null;

		if( typegubn == 0 ) {
			telegram = in.mapTelegram.get(telegramName);
		} else if (typegubn == 1) {
			telegram = out.mapTelegram.get(telegramName);
		} else {
			Log.e("getTelegram", String.format("telegram type is wrong !![type:%d][name:%s]"
					, typegubn,telegramName));
		}
		
		if( telegram == null ) {
			Log.e("getTelegram", String.format("[%s] [name:%s] telegram not found!!"
					, typegubn == 1? "OUT" : "IN"
							, telegramName));
			
		}

		return telegram;
	}
	
	
	/**
	 * nRow may equal the record count, which appends: with 3 rows, nRow 3 inserts at the end and
	 * nRow 4 returns false. The cursor is moved to the new row before it is inserted.
	 */
	public boolean insertrowWithTelegram (Ctelegram ptelegram , long nRow) {
		if ( ptelegram == null ) {
			Log.e("insertrowWithTelegram", "telegram is nil!!");
			return false;
		}

		if( nRow < 0 || nRow > ptelegram.dataset.getRecordCount() ) {
			return false;
		}
		
		ptelegram.dataset.lCursor =  nRow;
		ptelegram.dataset.insertRecord((int)nRow);

		return true;
	}
	
	@Override
	public boolean setdata(int typegubn, String telegramName, long nRow,
			int nColumn, String strData) {
		// Rows grow on demand. On an empty table, nRow 0 inserts row 0 and writes it; nRow 1
		// inserts row 0, then sees count 1 equal to nRow and inserts row 1; nRow 2 inserts row 0
		// and then returns false at the size check.
		if(nRow < 0 ) return false;

		Ctelegram ptelegram = getTelegram(typegubn,telegramName);
		
		if ( ptelegram == null ) { return false; }
		
		if( ptelegram.dataset.getRecordCount() == 0 ) {
			insertrowWithTelegram(ptelegram, 0);
		}
		
		if( ptelegram.dataset.getRecordCount() == nRow ) {
			insertrowWithTelegram(ptelegram, nRow);
		}
		
		// After the inserts, the row must exist, that is, the count must exceed nRow.
		if( ptelegram.dataset.getRecordCount() < nRow + 1 ) {
			return false;
		}

		// Rejects a column index at or beyond the column count, for example index 3 in a 3-column
		// table.
		if( nColumn + 1 > ptelegram.dataset.columns.getColumnCount() ) {
			return false;

		}
		
		// Null and empty values are both stored as "".
		if (strData == null || strData.length() <= 0) 
			strData = "";

		// An exception from setValue is only printed; the method still returns true.
		try {
			ptelegram.dataset.setValue((int)nRow,nColumn,strData);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return true;
		
	}

	@Override
	public boolean setdatabyname(int typegubn, String telegramName, long nRow,
			String columnName, String strData) {
		
		// Unlike setdata, the two inserts are exclusive here, so on an empty table nRow 1 inserts
		// only row 0 and then returns false at the size check.
		if(nRow < 0 ) return false;

		Ctelegram ptelegram = getTelegram(typegubn,telegramName);
		
		if ( ptelegram == null ) { return false; }

		int nColumn = -1;
		
		try {
			// If the lookup throws, nColumn stays -1 and the call fails as "column not found".
			nColumn = ptelegram.dataset.columns.getColumnIndex(columnName);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		if( nColumn < 0 ) {
			Log.e("setdatabyname", "column not found!!");
			return false;
		}
		
		if( ptelegram.dataset.getRecordCount() == 0 ) {
			insertrowWithTelegram(ptelegram, 0);
		} else if( ptelegram.dataset.getRecordCount() == nRow ) {
			insertrowWithTelegram(ptelegram, nRow);
		}
		
		if( ptelegram.dataset.getRecordCount() < nRow + 1 ) {
			return false;
		}

		if( nColumn + 1 > ptelegram.dataset.columns.getColumnCount() ) {
			Log.e("setdata", String.format("[%s] column index[%d] is out of range",telegramName, nColumn));
			return false;

		}
		
		if (strData == null || strData.length() <= 0) {
			strData = "";
		}

		try {
			ptelegram.dataset.setValue((int)nRow,nColumn,strData);
		} catch(Exception e) {
			e.printStackTrace();
		}	
		
		return true;
	}
	
	/**
	 * The same insert as insertrowWithTelegram, reached by name; nRow may range from 0 up to the
	 * current count.
	 */
	@Override
	public boolean insertrow(int typegubn, String telegramName, long nRow) {
		if(nRow < 0 ) return false;

		boolean ret = true;
		Ctelegram ptelegram = getTelegram(typegubn,telegramName);
		
		if( ptelegram != null 
				&& nRow <= ptelegram.dataset.getRecordCount() ) {
			ptelegram.dataset.lCursor = nRow ;
			ptelegram.dataset.insertRecord((int)nRow);
		} else {
			ret = false;
		}

		return ret;

	}

	@Override
	public long getrowcount(int typegubn, String telegramName) {

		long ret = -1;
		Ctelegram ptelegram = getTelegram(typegubn,telegramName);
		
		// -1 marks a missing telegram, which keeps it apart from an existing but empty one, which
		// returns 0.
		ret = (ptelegram == null ? -1:ptelegram.dataset.getRecordCount());
		
		return ret;

	}

	@Override
	public String getdata(int typegubn, String telegramName, long nRow,
			int nColumn) {
		String ret = null;
		
		try {
			Ctelegram ptelegram = getTelegram(typegubn,telegramName);
			
			if( ptelegram == null ){
				Log.e("getdata","telegram not exist.");
				return ret;
			}

			// The column is checked before the row, and every failed check returns null.
			if  (ptelegram.dataset.columns.getColumnCount() <= nColumn
					|| nColumn < 0 ) {
				Log.e("getdata", String.format("nColumn[total column count:%d,nColumn:%d] is valid Range",
							ptelegram.dataset.columns.getColumnCount(), nColumn));
				return ret;
			}		

			if (ptelegram.dataset.getRecordCount() <= nRow
					|| nRow < 0) {
				Log.e("getdata", String.format("nRow[tot count:%d,nRow:%d] is valid Range",
						ptelegram.dataset.getRecordCount(), nRow));
				return ret;
			}
			ret = ptelegram.dataset.getValue((int)nRow, nColumn);
		} catch (Exception e) {
			e.printStackTrace();
		}		

		return ret;
	}

	@Override
	public String getdatabyname(int typegubn, String telegramName, long nRow,
			String columnName) {
		String ret = null;
		try {
			Ctelegram ptelegram = getTelegram(typegubn, telegramName);
			
			if( ptelegram == null ) { return ret; }

			int nColumn = ptelegram.dataset.columns.getColumnIndex(columnName);
			
			if( nColumn < 0 ) {
				Log.e("getdatabyname", String.format("[%s][%s] column not found!!", telegramName, columnName));
				return ret;
			}		

			if (ptelegram.dataset.getRecordCount() <= nRow
					|| nRow < 0) {
				Log.e("getdata", String.format("nRow[tot count:%d,nRow:%d] is valid Range",
						ptelegram.dataset.getRecordCount(), nRow));
				return ret;
			}
			
			
			// Reads by column name, after the name was already shown to resolve to an index.
			ret = ptelegram.dataset.getValue((int)nRow, columnName);
		} catch (Exception e) {
			e.printStackTrace();
		}		

		return ret;
	}

	@Override
	public boolean removeallrows(int typegubn, String telegramName) {
		boolean ret = true;
		Ctelegram ptelegram = getTelegram(typegubn, telegramName);
		if (ptelegram == null) {
			ret = false;
		} else {
			// An existing telegram returns true even when it already had no rows.
			if (ptelegram.dataset.getRecordCount() > 0)
				ptelegram.dataset.deleteAllRecords();
		}

		return ret;
	}

	@Override
	public boolean removerow(int typegubn, String telegramName, long nRow) {
		boolean ret = false;
		Ctelegram ptelegram = getTelegram(typegubn,telegramName);		
		
		// nRow must name an existing row; an index equal to the count is rejected here, unlike
		// insertrow.
		if( ptelegram != null && nRow >= 0 && nRow < ptelegram.dataset.getRecordCount() ) {
			ptelegram.dataset.deleteRecord((int)nRow);
			ret = true;
		}
		
		return ret;		
	}
	

	@Override
	public void printtraninfo() {
		try {
			// Logs the transaction header, then every in and every out telegram with its type,
			// comment and column schema. Any exception, such as a telegram whose type is null, is
			// printed and ends the dump early.
			Log.d("printtraninfo","======================================================");
			Log.d("printtraninfo",String.format("[name:%s] Tran Information",id.name));
			Log.d("printtraninfo",String.format("  url [%s] ",this.serverAddr));
			Log.d("printtraninfo",String.format("  serviceid[%s]",this.serviceId));
			Log.d("printtraninfo",String.format("  comment [%s]",this.id.description));

			Log.d("printtraninfo","------------------------------------------------------");
			Log.d("printtraninfo","[In Telegram Information]");
			Log.d("printtraninfo",String.format("  Total In Telegram Count [%d] ",this.in.mapTelegram.size()));
			Log.d("printtraninfo","------------------------------------------------------");
			
			Iterator<String> it = this.in.mapTelegram.keySet().iterator();
			while (it.hasNext()) {
				String name = (String) it.next();
				Log.d("printtraninfo",String.format("\t[name:%s] In Telegram Detail Information",name));

				Ctelegram intelegram = this.in.mapTelegram.get(name);
				
				// A type of "1" is shown as Array and any other value as Single.
				Log.d("printtraninfo",String.format("\ttype [%s] ",intelegram.type.equals("1")?"Array":"Single"));
				Log.d("printtraninfo",String.format("\tcomment [%s]",intelegram.id.description));
				Log.d("printtraninfo","\t----------------------------------------------------");
				Log.d("printtraninfo","\t\t[column schema info]");
				
				for( int i = 0 ; i < intelegram.columns.size() ; i++ ) {
					Log.d("printtraninfo",String.format("\t\tcolumnname : %s",intelegram.columns.get(i).name));
					Log.d("printtraninfo",String.format("\t\tcolumntype : %s",intelegram.columns.get(i).type));
					Log.d("printtraninfo","\t\t-----------------------------------------------");
				}
				
				intelegram.dataset.getInfo();
			}	
			
			Log.d("printtraninfo","------------------------------------------------------");
			Log.d("printtraninfo","[Out Telegram Information]");
			Log.d("printtraninfo",String.format("  Total Out Telegram Count [%d] ",this.out.mapTelegram.size()));
			
			it = this.out.mapTelegram.keySet().iterator();
			while (it.hasNext()) {
				String name = (String) it.next();
				Log.d("printtraninfo",String.format("\t[name:%s] OUT Telegram Detail Information",name));
				
				Ctelegram outtelegram = this.out.mapTelegram.get(name);
				
				Log.d("printtraninfo",String.format("\ttype [%s] ",outtelegram.type.equals("1")?"Array":"Single"));
				Log.d("printtraninfo",String.format("\tcomment [%s]",outtelegram.id.description));
				Log.d("printtraninfo","\t----------------------------------------------------");
				Log.d("printtraninfo","\t\t[column schema info]");
				
				for( int i = 0 ; i < outtelegram.columns.size() ; i++ ) {
					Log.d("printtraninfo",String.format("\t\tcolumnname : %s",outtelegram.columns.get(i).name));
					Log.d("printtraninfo",String.format("\t\tcolumntype : %s",outtelegram.columns.get(i).type));
					Log.d("printtraninfo","\t\t-----------------------------------------------");

				}
				
				outtelegram.dataset.getInfo();
			}
			
			Log.d("printtraninfo","======================================================");
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String getuserheader() {
		return mUserHeader;
	}

	@Override
	public void setuserheader(String userheader) {
		mUserHeader = userheader;
	}
	
	
	/**
	 * Returns the names in the map's key-set iteration order; any typegubn other than 0 or 1
	 * yields an empty list.
	 */
	public List<String> getTelegramNames( int typegubn) {
		List<String> list = new ArrayList<String>();

		if( typegubn == 0 ) {
			// In Telegram 
			Iterator<String> it = this.in.mapTelegram.keySet().iterator();
			
			while(it.hasNext()) {
				String name = it.next();
				
				list.add(name);
			}

		} else if ( typegubn == 1 ) {
			//out telegram
			Iterator<String> it = this.out.mapTelegram.keySet().iterator();
			
			while(it.hasNext()) {
				String name = it.next();
				
				list.add(name);
			}

		}

		return list;

	}

	public String getServerAddr() {
		return serverAddr;
	}

	public void setServerAddr(String serverAddr) {
		this.serverAddr = serverAddr;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public Cin getIn() {
		return in;
	}

	public Cout getOut() {
		return out;
	}	
	

	@Override
	public boolean addglobaltelegram(int typegubn, String globaltelegramname) {
		// The application context must implement MGenApplicationInterface, or this cast throws
		// ClassCastException.
		MGen mgen = ((MGenApplicationInterface)activity.getApplicationContext()).getMgenInstance();

		// Any typegubn other than 0 selects the out side.
		MGenTranInout tobj = typegubn == 0 ? this.in:this.out;

		Ctelegram telegram = new Ctelegram(activity);
		telegram.id.name= globaltelegramname;
		telegram.type = typegubn+"";

		Ctelegram gtelegram = mgen.mGlobalTelegram.get(globaltelegramname);

		// When a global telegram of that name exists, the column list and dataset are shared by
		// reference, so rows written through this transaction are visible through the global
		// telegram and any other transaction that added it. Otherwise the new telegram keeps its
		// own empty columns and dataset.
		if( gtelegram != null ) {
			// 칼럼정보와 데이터셋을 공유한다.
			telegram.columns = gtelegram.columns;
			telegram.dataset = gtelegram.dataset;
		}

		// An existing telegram of the same name is replaced; the method returns true in every
		// case.
		tobj.mapTelegram.put(globaltelegramname, telegram);

		return true;
	}
	
	
	/**
	 * 해당 텔레그램 존재여부를 조사한다.
	 * @param typegubn
	 * @param telegramName
	 * @return 텔레그램의 현재 커서 위치, 없으면 -2
	 */
	public int isTelegram(int typegubn, String telegramName) {
		
		Ctelegram telegram = null;

		// A typegubn other than 0 or 1 also gives -2; the cursor returned is the one last set by
		// an insert.
		if( typegubn == 0 ) {
			telegram = this.in.mapTelegram.get(telegramName);
		} else if (typegubn == 1) {
			telegram = this.out.mapTelegram.get(telegramName);
		} 
		
		return telegram == null ?  -2 : (int)telegram.dataset.lCursor;
	}	
	
}
