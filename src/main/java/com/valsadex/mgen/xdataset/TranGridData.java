/*
 * Parses a column-definition string into named columns and row records, then serves cell reads and
 * writes by row and by column index or name. makeColumns reads entries of the form
 * "name:description:length:values" separated by ";". Each values part holds one column's cells,
 * separated by newlines, so rows are created lazily as cells are filled. setdata pushes each
 * written value to every control registered through addBindControl.
 */
package com.valsadex.mgen.xdataset;

import com.valsadex.mgen.jsinterface.BindControlInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class TranGridData{

	public String dsName="";
	/**
	 * Insertion order follows definition order, which columnName relies on for index lookup.
	 */
	LinkedHashMap<String,Column> columns;
	List<Record> dataList = new ArrayList<Record>();

	public TranGridData(String info)
	{
		makeColumns(info);
	}

	//데이터셋 문자열을 컬럼 값으로 넣어줌.
	public void makeColumns(String datainfo){
		try{
			String[] dataset = datainfo.toString().split(";");

			if (dataset.length>0) 
			{
				columns = new LinkedHashMap<String,Column>();

				// Example: "A:a:5:\"x\ny\";B:b:5:\"1\n2\"" gives columns A and B and two rows,
				// [x,1] and [y,2]. An entry with fewer than four parts is skipped by the inner
				// catch, but i still advances, so later columns keep their positions.
				for(int i=0;i<dataset.length;i++) 
				{
					try {

						String[] ds = dataset[i].split(":");
						String name = ds[0];
						String description = ds[1];
						String length = ds[2];
						String[] values = value2Array(ds[3]);

						columns.put(name, new Column(i, name, description,length));
						if (values!=null) {
							for (int k=0;k<values.length;k++)
								getRecord(k).setValue(i, values[k]);
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}	
	}

	private Record getRecord(int rownum) throws Exception{
		// Cells are filled with k rising from 0, so the requested row is at most one past the end
		// and a single insert suffices.
		if (dataList.size()<rownum+1) insertrow();
		return dataList.get(rownum);
	}

	//데이터셋 중 4번째 값을 value 어레이로 변환시켜줌.
	private String[] value2Array(String value)
	{
		// All double quotes are stripped; a blank result means no values and therefore no rows.
		String src = value.replaceAll("\"", "");
		return src.trim().length() == 0 ? null : src.split("\n");
	}

	public int getColumnCount()
	{
		return columns.size();
	}

	public String columnName(int colnum)
	{
		return (String)columns.keySet().toArray()[colnum];
	}

	public String getdata(int rownum,int colnum) throws Exception
	{
		return dataList.get(rownum).getData(colnum);
	}

	public String getdata(String fieldName)
	{
		return getdata(0, fieldName);
	}

	public String getdata(int rownum,String fieldName) 
	{
		// For an unknown fieldName, columns.get returns null and this throws NullPointerException.
		return dataList.get(rownum).getData(columns.get(fieldName).colnum);
	}

	public int getrowcount()
	{
		return dataList.size();
	}

	public void insertrow()
	{
		dataList.add(new Record(dataList.size(), getColumnCount(),""));
	}

	public void insertrow(int rowid)
	{
		dataList.add(new Record(rowid, getColumnCount(), rowid+""));
	}

	public void setdata(int rownum,int colnum,String value)
	{
		try 
		{
			dataList.get(rownum).setValue(colnum, value);
			// Every registered control receives the value, whichever cell was written; errors such
			// as a bad index are printed, not thrown.
			if (bindObjList!=null) {
				Iterator<BindControlInterface> it = bindObjList.iterator();
				while (it.hasNext()) it.next().bindData(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	List<BindControlInterface> bindObjList;
	public void addBindControl(BindControlInterface bindObj)
	{
		if (bindObjList==null) bindObjList = new ArrayList<BindControlInterface>();
		bindObjList.add(bindObj);
	}

	//컬럼 정보
	class Column{

		public Column(int colnum,String colName,String colDescription, String colLength)
		{
			this.colnum=colnum;
			this.colName=colName;
			this.colDescription = colDescription;
			this.colLength = colLength;
		}

		public int colnum;
		public String colName;
		public String colDescription;
		public String colLength;

		List<BindControlInterface> bindList;
		public void addBindControl(BindControlInterface bif)
		{
			if (bindList==null) bindList = new ArrayList<BindControlInterface>();
			bindList.add(bif);
		}
		public void dataBind(String value) throws Exception
		{
			if ( bindList!=null ) {
				for (int i=0;i<bindList.size();i++)
				{
					((BindControlInterface)bindList.get(i)).bindData(value);
				}
			}
		}
	}

	class Record{
		public int rowId;
		public String recordStatus;
		public String recordKey;
		public String[] data;

		public Record(int rowId,int colnum,String recordKey)
		{
			data = new String[colnum];
		}

		public void setValue(int colnum,String value) throws Exception
		{
			// Grows one slot at a time until colnum fits.
			while (data.length<colnum+1) addColumn();
			data[colnum]=value;
		}

		public String getData(int colnum)
		{
			return data[colnum];
		}

		public void addColumn()
		{
			// toArray is given an array one slot too small, so it returns a new array of length+1.
			// The new slot holds an empty string, while older slots that were never set stay null.
			List<String> list = new ArrayList<String>(Arrays.asList(data));
			list.add(new String());
			data = list.toArray(data);
		}

		public int columnCount()
		{
			return data.length;
		}
	}

}
