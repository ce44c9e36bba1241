/*
 * A text label in a list row that shows one data column's value and calls a script function with
 * its row index when touched. addProp_datacolumn must name a column before setData sets any text.
 * setRowIndex moves the control to another row, and the touch handler reads rowIndex when the
 * event fires.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.jsinterface.ListControlInterface;
import com.valsadex.mgen.jsinterface.MGListView;

import java.util.HashMap;
import java.util.Map;

public class CListmglabel extends Cmglabel implements ListControlInterface {
	public Map<String, Object> Propertys = new HashMap<String, Object>();
	public boolean check_font = false;
	int rowIndex = 0;
	String dataColumn = null;
	private MGListView listview = null;
	View.OnTouchListener mTouchListener = null;
	   private Typeface defalutTypeface;
	public CListmglabel(Context context,Integer rowIndex) {
		super(context);
		// Prints the row index to standard output each time a label is created.
		System.out.println("jdoe debug : "+ rowIndex);
		this.rowIndex = rowIndex;
        defalutTypeface = Typeface.SERIF;   
        setTypeface(defalutTypeface);
	}
	
	@Override
    public void addProp_on_touch(final String event) {
		mTouchListener = new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, final MotionEvent mevent) {
		          // The script is called on release. Returning true consumes every touch event for
		          // the label.
		          if (mevent.getAction() == MotionEvent.ACTION_UP){
		          ((MGenBaseActivity) context).callJsFunction(event, rowIndex);
		          }
		             return true;
		    }
		}; 
		this.setOnTouchListener(mTouchListener);

    }

	
	@Override
	public void setRowIndex(int rowindex) {
		rowIndex = rowindex;
	}
	@Override
	public String getDataColumn() {
		
		return dataColumn;
	}
	
	@Override
	public void setData(String value) {
		
		if(dataColumn != null){
			
			super.settext(value);
		}
	}	
	
	public void addProp_datacolumn(String datacolumn) {
		// The placeholder column name is ignored, so dataColumn stays null and setData leaves the
		// text alone.
		if (!(datacolumn.equals("SRControlLib.DataColumnList"))) {
			dataColumn = datacolumn;
		}
	}

	@Override
	public void controlhidden(boolean hidden) {
		sethidden(hidden);
		
	}
	@Override
	public void controlsety(int pointy) {
		sety(pointy);
		
	}
	@Override
	public void controlsetheight(int height) {
		setheight(height);
		
	}
	@Override
	public void controlsetbackground(String imagepath) {
		// A blank path is ignored, so the current background stays.
		if (imagepath.trim().length() >0){
			setimage(imagepath);
		}
		
	}
	@Override
	public void savePropertys(String property) {
		// The argument is not used; only the hidden flag is stored under "hidden".
		Propertys.put("hidden", hidden);
	}
	@Override
	public Map<String, Object> getPropertys() {
		return Propertys;
	}
	@Override
	public void doInitialization() {
		// Clears any text left from earlier data.
		setText("");
	}
	@Override
	public void controlsetforegroundcolor(String colorstring) {
		setforecolor(colorstring);		
	}
	@Override
	public void controlsetfontbold(int boldtype) {
		setfontbold(boldtype);
	}
	@Override
	public void setListViewControl(MGListView listview) {
		this.listview = listview;		
	}

}
