/*
 * Abstract list-based grid whose column attributes in colAttr, each holding "width" and "x", set
 * the row cell sizes and the next column's position. Subclasses supply the header height, a data
 * attribute name and refresh. setDataset swaps in a table and then asks the subclass to refresh.
 */
package com.valsadex.framework.android.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.framework.android.data.NeoVirtualTable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class NeoGrid extends ListView{
	protected Context context;

	public NeoVirtualTable linkedDataset = new NeoVirtualTable();
	public List<GridHeader> header;
	public LinkedList<ContentValues> colAttr;

	/**
	 * One grid row: a horizontal strip with one black, centered TextView for each colAttr entry,
	 * as wide as that entry's "width" and as tall as the header. colAttr must be filled before any
	 * row is built.
	 */
	protected class TableDataView extends LinearLayout{
		Context mContext;
		
		public List<TextView> cols = new ArrayList<TextView>();
		
		public TableDataView(Context context, int row) {
			super(context);
			
			mContext = context;
			this.setOrientation(LinearLayout.HORIZONTAL);
			
			for(int i=0; i<colAttr.size(); i++){
				ContentValues cv = colAttr.get(i);
				
				TextView tv = new TextView(mContext);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(cv.getAsInteger("width"), getGridHeaderHeight());
				tv.setLayoutParams(llp);
				tv.setTextSize(12);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.BLACK);
				
				cols.add(tv);
				this.addView(tv);
			}
		}
	}

	public NeoGrid(Context context) {
		super(context);
		
		this.context = context;
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
		
		setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
	
	
	public void setDataset(NeoVirtualTable table){
		this.linkedDataset = table;		
		
		// getInfo runs on the new table before the subclass's refresh reads it.
		linkedDataset.getInfo();
		refresh();
	}	
	
	abstract protected int getGridHeaderHeight();

	abstract protected String getLinkDataAttributesName();


	abstract public void refresh();
	
	
	/**
	 * Returns where a column appended after the last one would start, so a last column at x=120
	 * with width 80 gives 200. With no columns the result is 0.
	 */
	public int getNextColumnXPosition(){
		int rs = 0;
		if(colAttr==null || colAttr.size()==0){
			rs = 0;
		}else{
			ContentValues cv = colAttr.getLast();
			if(cv==null)
				rs = 0;
			else
				rs = cv.getAsInteger("x") + cv.getAsInteger("width");
		}
		return rs;
	}


	
	public void resizeGridHeight(int rows){
		ViewGroup.LayoutParams rlp = super.getLayoutParams();
		// Two extra header heights are reserved, so 5 rows with a 30-pixel header give 210.
		rlp.height = getGridHeaderHeight() * (rows+2);
		setLayoutParams(rlp);
	}
	

}
