/*
 * A button placed in a list row that shows one data column's value and calls script functions with
 * its row index. addProp_datacolumn must name a column before setData has any effect. The list
 * view reassigns rowIndex through setRowIndex, and the touch handlers read rowIndex when the event
 * fires, so they report the row currently shown. The control* methods forward layout and style
 * requests to the Cmgbutton methods.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.activity.MGenViewerImpl;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.ListControlInterface;
import com.valsadex.mgen.jsinterface.MGListView;

import java.util.HashMap;
import java.util.Map;

public class CListmgbutton extends Cmgbutton implements ListControlInterface {
	/**
	 * Filled only by savePropertys, which stores the current hidden flag under "hidden".
	 */
	public Map<String, Object> Propertys = new HashMap<String, Object>();

	int rowIndex = 0;
	String dataColumn = null;
	MGListView listview = null;
	public String eventOnTouchUp = null;
	public String eventOnTouchDown = null;

	ID id ;
	Position position ;
	
	
	private Typeface defalutTypeface;
	public CListmgbutton(Context context,Integer rowIndex) {
		super(context);
		this.rowIndex = rowIndex;
		id = new ID();
		position = new Position();

        defalutTypeface = Typeface.SERIF;   
        setTypeface(defalutTypeface);

	}

	
	/**
	 * The value becomes the button's text once a data column is set.
	 */
	@Override
	public void setData(String value) {
		if (dataColumn != null)
			settext(value);
	}

	@Override
	public void addProp_datacolumn(String datacolumn) {
		// The placeholder named by CONTROLLIB is ignored, so dataColumn stays null and setData
		// does nothing.
		if (!datacolumn.equals(CONTROLLIB))
			dataColumn = datacolumn;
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
			getImageId(0, imagepath);
		}

	}
	@Override
	public void savePropertys(String property) {
		// The argument is not used; only the hidden flag is recorded.
		Propertys.put("hidden", hidden);

	}
	@Override
	public Map<String, Object> getPropertys() {
		return Propertys;
	}
	@Override
	public void doInitialization() {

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
    public void addProp_on_touchup(final String event) {
    	eventOnTouchUp = event;
        // Runs on a completed click. context is cast to MGenViewerImpl, and any exception from the
        // script call is shown through that viewer's alert.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((MGenViewerImpl) context).callJsFunction(event, rowIndex);
                } catch (Exception e) {
                    ((MGenViewerImpl) context).alert(e.getMessage());
                }
            }
        });
    }
    
    public void addProp_on_touchdown(final String event) {
    	eventOnTouchDown = event;
        // Calls the script on touch-down only. Because the listener returns true, it consumes
        // every touch event, so the View's own click handling, including a listener set by
        // addProp_on_touchup, does not run while this listener is installed.
        setOnTouchListener(new OnTouchListener() {
		    @Override
		    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		           if (paramMotionEvent.getAction()==MotionEvent.ACTION_DOWN)
		           {
		          ((MGenBaseActivity) context).callJsFunction(event, rowIndex);
		          }
		             return true;            
		    }
        });
        
    }

	@Override
	public void setListViewControl(MGListView listview) {
		this.listview = listview;
	}
}
