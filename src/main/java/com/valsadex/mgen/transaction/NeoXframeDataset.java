/*
 * Holds a table of named columns and string-valued rows for a transaction. It is built either by
 * parsing a text definition read from a stream, or from a column map that keeps only input or
 * output columns. Rows live in rows as arrays indexed by column position, and rcdtype holds one
 * record-status character per bound row. Values reach the rows through makeColumns while parsing,
 * through setdata, or through setBind, which copies input-flagged columns from an MGenDataset.
 * getdata, getrowcount and getRecordStatus read them back, so a fill or bind must come before
 * those reads.
 */
package com.valsadex.mgen.transaction;

import com.valsadex.mgen.jsinterface.MGenDataset;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NeoXframeDataset extends ArrayList<HashMap<String, XtdsColumn>> {

	private static final long serialVersionUID = 8683452592122892191L;

	public static final String XDATA_NONE		= "N";					// NONE type(input or output)
	public static final String XDATA_INPUT		= "I";					// INPUT type
	public static final String XDATA_OUTPUT		= "O";					// OUTPUT type
	public static final String XDATA_INOUT		= "A";					// INPUT AND OUTPUT type

	/**
	 * The record-status codes reuse "I" from the direction codes above, so the meaning of a value
	 * depends on which field holds it.
	 */
	public static final String XDATA_INSERT		= "I";					// Record status Insert
	public static final String XDATA_UPDATE		= "U";					// Record status Update
	public static final String XDATA_DELETE		= "D";					// Record status Delete
	
    public String 			dsName = "";
    public List<Column>		cols = null;
    LinkedList<String[]>	rows = new LinkedList<String[]>();
    /**
     * Filled only by setBind, one entry per source row, so getRecordStatus throws for datasets
     * filled any other way.
     */
    LinkedList<Character> 	rcdtype = new LinkedList<Character>();
    
    public String			inputType = XDATA_NONE;

    /**
     * in and out are 1/0 flags set only by the int constructor; columns made by makeColumns keep
     * in at 0, so setdata by name and setBind skip them.
     */
    class Column {
    	public String	name;
    	public String	description;
    	public String 	length;
    	public int		in;
    	public int 		out;
    	
    	public Column() {}
    	public Column(String name, String description, String length) {
    		this.name 			= name;
    		this.description 	= description;
    		this.length 		= length;
    	}
    	
    	public Column(String name, int in, int out) {
    		this.name 			= name;
    		this.in				= in;
    		this.out			= out;
    	}
    }
    
    public NeoXframeDataset(InputStream is) {
    	StringBuffer sb = new StringBuffer();
    	
        try {
        	InputStreamReader tmp = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(tmp);
	        while (true) {
		        String str = reader.readLine();
		        if (str == null)
		          	break;
		        // Blank and # lines are dropped and the rest joined with newlines, so makeColumns
		        // can split a quoted multi-line value into rows.
		        if (str.length() == 0 || str.charAt(0) == '#')
		            continue;		      
		        if (sb.length() > 0)
		            str = "\n" + str;
		        sb.append (str);		        
	        }
	    	makeColumns(sb.toString());	        
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public NeoXframeDataset(HashMap<String, XtdsColumn> map, List<String> keyList) {    	
    	makeOnlyColumns(map, keyList);      	
    }
    
    public void setInputType(String inputType) {    	
    	// ALL and INPUT both select XDATA_INPUT; any other value leaves inputType unchanged, and a
    	// null argument throws.
    	if(inputType.equals("ALL"))
    		this.inputType = XDATA_INPUT;
    	else if(inputType.equals("INPUT"))
    		this.inputType = XDATA_INPUT;
    	else if(inputType.equals("OUTPUT"))
    		this.inputType = XDATA_OUTPUT;
    }
    
	public void makeColumns(String datainfo) {
		String[] dataset = datainfo.toString().split(";");
		if(dataset.length > 0) {			
			cols = new ArrayList<Column>();
			for (int i=0; i < dataset.length; i++) {
				try {
					// Each ;-separated segment is name:description:length:values; e.g.
					// A:x:10:"p\nq";B:y:5:"1\n2" gives columns A and B and rows [p,1] and [q,2].
					String[] ds = dataset[i].split(":");
					String name = ds[0];
					String description = ds[1];
					String length = ds[2];
					String[] values = value2Array(ds[3]);
					
					cols.add(new Column(name, description, length));
					if(values != null) {
		                for(int k=0; k<values.length; k++) {
		                	// create the row when it does not exist yet
		                	if(k >= rows.size()) {
		                		// Row arrays are sized by segment count so that index i matches
		                		// the segment's position.
		                		String[] colData = new String[dataset.length];
		                		colData[i] = values[k];
		                		rows.add(colData);
		                	} else {
		                		rows.get(k)[i] = values[k];
		                	}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void makeOnlyColumns(HashMap<String, XtdsColumn> map, List<String> keyList) {
		if(keyList.size() > 0) {			
			cols = new ArrayList<Column>();
			for (int i=0; i < keyList.size(); i++) {
				try {
					XtdsColumn column = map.get(keyList.get(i));
					String name = column.columnID;				
					// Columns flagged neither input nor output are left out, and the flags are
					// stored as 1 or 0.
					if(column.input || column.output) 
						cols.add(new Column(name, column.input ? 1 : 0, column.output ? 1 : 0));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String[] value2Array(String value) {
		// Quotes are stripped before the blank check, so a value of "" yields null and the column
		// adds no rows.
		String src = value.replaceAll("\"", "");
		if(src.trim().length() == 0) return null;
		String[] result = src.split("\n");
		return result;
	}
	
	public void insertrow(int rcdnum) {
		// Adds at most one row, so rcdnum may be at most the current row count; a larger index
		// makes the get in setdata throw.
		if(this.rows.size() < rcdnum+1)
			this.rows.add(new String[this.cols.size()]);
	}
	
    public void setdata(int rcdnum, int column, String value) {
		insertrow(rcdnum);
		this.rows.get(rcdnum)[column] = value;
	}

    public void setdata(int rcdnum, String column, String value) {
    	int colId = -1;
    	
    	for(int i=0; i<cols.size(); i++) {
    		// Only input columns are searched; an unknown or output-only name makes the call do
    		// nothing.
    		if(cols.get(i).in == 1) {
    			if(column.equals(cols.get(i).name)) {
    				colId = i;
    				break;
    			}
    		}
    	}
    	if(colId >= 0)
    		this.setdata(rcdnum, colId, value);   	
	}
    
    public String getdata(int rcdnum, int column) {
		return this.rows.get(rcdnum)[column];
	}
	
	public int getrowcount() {
		return rows.size();
	}
	
	public String[] getColumnNames() {
		String[] rtnStr = null;
		// Returns null, not an empty array, when no columns exist.
		if(cols != null && cols.size() != 0) {
			rtnStr = new String[cols.size()];
			for(int i=0; i<rtnStr.length; i++) {
				rtnStr[i] = cols.get(i).name;
			}
		}	
		return rtnStr;
	}
	
    public int getColcount() {    	
    	return (this.cols == null ? 0 : this.cols.size());
    }
    
    public void setBind(MGenDataset xds) {
    	// An exception stops binding at that row and keeps whatever was already copied.
    	try {
    		for(int i=0; i<xds.getrowcount(); i++) {
    			// Each source row adds a status even when no column is input, in which case
    			// rcdtype grows but rows does not.
    			rcdtype.add(xds.dataList.get(i).recordStatus);
    			for(int j=0; j<cols.size(); j++) {
    				if(cols.get(j).in == 1)  
    					this.setdata(i, j, xds.getdata(i, xds.getcolumn(cols.get(j).name)));
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public char getRecordStatus(int rownum) {
    	return this.rcdtype.get(rownum);
    }
	
}
